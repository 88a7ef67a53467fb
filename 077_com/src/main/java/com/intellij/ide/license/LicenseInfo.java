package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.common.model.BaseModel;
import com.intellij.ide.license.LicenseException;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;
import org.jetbrains.annotations.NotNull;

public final class LicenseInfo extends BaseModel implements LicenseData {
    private final @NotNull String licenseKey;
    private final @NotNull String licensee;
    private final @NotNull Date expiryDate;
    private final @NotNull Date issueDate;
    private final LicenseToken token;

    public LicenseInfo(@NotNull String licenseKey, @NotNull String licensee, @NotNull Date issueDate, Date expiryDate,
                       long key)
        throws LicenseException
    {
        long tokenKey = key ^ 0x6df465211ce2L;
        long queryKey = key ^ 0x1a181bc2b1c7L;
        long errorKey = key ^ 0x32274c6cd7e7L;
        long markerKey = key ^ 0x7240b9a1c2beL;
        int markerHigh = (int) (markerKey >>> 48);
        int markerMid = (int) (markerKey << 16 >>> 32);
        int markerLow = (int) (markerKey << 48 >>> 48);
        long charKey = key ^ 0x17db8997e391L;
        long verifierKey = key ^ 0x68e98706919cL;
        long sourceKey = key ^ 0xe9d787f545aL;
        long verifyKey = key ^ 0x1605b552446L;
        String[] flags = Entry.flags();
        if (licenseKey == null) {
            raiseError(0);
        }
        if (licensee == null) {
            raiseError(1);
        }
        if (issueDate == null) {
            raiseError(2);
        }
        super();
        try {
            this.licenseKey = licenseKey;
            this.licensee = licensee;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            Object[] seedArgs = ReflectiveAccess.noArgs();
            Method seedMethod = ReflectiveAccess.method(-5677692405254980860L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] randomArgs = ReflectiveAccess.noArgs();
            Method randomMethod = ReflectiveAccess.method(-5495607253060969142L, key);
            boolean randomFlag;
            try {
                randomFlag = (Boolean) randomMethod.invoke(random, randomArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean rejected = randomFlag;
            if (key > 0L && flags == null && rejected) {
                Object[] factoryArgs = ReflectiveAccess.args(null, new Class[]{},
                        ReflectiveAccess.field(-5495552713688529967L, key).get(null));
                Method factoryMethod = ReflectiveAccess.method(-5597491362537475890L, key);
                Object created;
                try {
                    created = factoryMethod.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = Function.class.cast(created);
                Object[] applyArgs = ReflectiveAccess.args(licenseKey);
                Method applyMethod = ReflectiveAccess.method(-5660178337027243299L, key);
                Object decoded;
                try {
                    decoded = applyMethod.invoke(function, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicenseToken decodedToken = new LicenseToken(tokenKey, decoded);
                Object[] validityArgs = ReflectiveAccess.args(new ValidityQuery(), queryKey);
                Method validityMethod = ReflectiveAccess.method(-5625574125155219587L, key);
                Object valid;
                try {
                    valid = validityMethod.invoke(decodedToken, validityArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rejected = Boolean.TRUE.equals(valid);
            }
            if (rejected) {
                throw new LicenseException("", errorKey);
            }
            LicenseToken token = new LicenseToken(tokenKey, licenseKey);
            Object[] validityArgs = ReflectiveAccess.args(new ValidityQuery(), queryKey);
            Method validityMethod = ReflectiveAccess.method(-5625574125155219587L, key);
            Object payload;
            try {
                payload = validityMethod.invoke(token, validityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (payload != Boolean.TRUE) {
                    throw new LicenseException("", errorKey);
                }
                Object[] payloadArgs = ReflectiveAccess.args(new PayloadQuery(), queryKey);
                Method payloadMethod = ReflectiveAccess.method(-5625574125155219587L, key);
                try {
                    payload = payloadMethod.invoke(token, payloadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] sourceArgs = ReflectiveAccess.args((char) markerHigh, markerMid, markerLow, String.valueOf(payload));
            Method sourceMethod = ReflectiveAccess.method(-5493212407931371182L, key);
            Object markerSource;
            try {
                markerSource = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectiveAccess.args(charKey, markerSource);
            Method charMethod = ReflectiveAccess.method(-5493144194380827594L, key);
            char marker;
            try {
                marker = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int check = "".charAt(0);
            String[] currentFlags = flags;
            if (key >= 0L) {
                if (currentFlags == null) {
                    if (check != marker) {
                        // a differing marker must pass the signature check of the token data
                        int repeated = "".charAt(0);
                        if (repeated != marker) {
                            throw new LicenseException("", errorKey);
                        }
                        Object[] flagArgs = ReflectiveAccess.args(new FlagQuery(), queryKey);
                        Method flagMethod = ReflectiveAccess.method(-5625574125155219587L, key);
                        Object flagResult;
                        try {
                            flagResult = flagMethod.invoke(token, flagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!Boolean.TRUE.equals(flagResult)) {
                            throw new LicenseException("", errorKey);
                        }
                        Object[] dataArgs = ReflectiveAccess.args(new DataQuery(), queryKey);
                        Method dataMethod = ReflectiveAccess.method(-5625574125155219587L, key);
                        Object data;
                        try {
                            data = dataMethod.invoke(token, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String content = String.valueOf(data);
                        if (!content.startsWith(lookupString(1638899280 + 2705, 1638899280 + 5322, (int) key))) {
                            throw new LicenseException("", errorKey);
                        }
                        int end = content.indexOf(58,
                                lookupString(1638899280 + 2704, -1638899280 - 2756, (int) key).length());
                        if (end <= lookupString(1638899280 + 2704, -1638899280 - 2756, (int) key).length()) {
                            throw new LicenseException("", errorKey);
                        }
                        Object[] decoderArgs = ReflectiveAccess.noArgs();
                        Method decoderMethod = ReflectiveAccess.method(-5493062923277618572L, key);
                        Object decoder;
                        try {
                            decoder = decoderMethod.invoke(null, decoderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] decodeArgs = ReflectiveAccess.args(content.substring(
                                lookupString(1638899280 + 2704, -1638899280 - 2756, (int) key).length(), end)
                                .getBytes(StandardCharsets.UTF_8));
                        Method decodeMethod = ReflectiveAccess.method(-5676301822446788024L, key);
                        byte[] keyBytes;
                        try {
                            keyBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        VerificationKey verificationKey = new VerificationKey(this, verifierKey, keyBytes);
                        Object[] signedArgs = ReflectiveAccess.args(sourceKey);
                        Method signedMethod = ReflectiveAccess.method(-5493003466962492611L, key);
                        String signed;
                        try {
                            signed = (String) signedMethod.invoke(null, signedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] verifyArgs = ReflectiveAccess.args(verifyKey, verificationKey,
                                signed.getBytes(StandardCharsets.UTF_8));
                        Method verifyMethod = ReflectiveAccess.method(-5492922829255928272L, key);
                        boolean verified;
                        try {
                            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key > 0L && !verified) {
                            throw new LicenseException("", errorKey);
                        }
                    }
                    check = randomFlag ? 1 : 0;
                }
                currentFlags = flags;
            }
            if (currentFlags != null || check == 0) {
                if (currentFlags == null) {
                    Object[] factoryArgs = ReflectiveAccess.args(null, new Class[]{},
                            ReflectiveAccess.field(-5495552713688529967L, key).get(null));
                    Method factoryMethod = ReflectiveAccess.method(-5597491362537475890L, key);
                    Object created;
                    try {
                        created = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = Function.class.cast(created);
                    Object[] applyArgs = ReflectiveAccess.args(licenseKey);
                    Method applyMethod = ReflectiveAccess.method(-5660178337027243299L, key);
                    Object decoded;
                    try {
                        decoded = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    LicenseToken decodedToken = new LicenseToken(tokenKey, decoded);
                    Object[] recheckArgs = ReflectiveAccess.args(new ValidityQuery(), queryKey);
                    Method recheckMethod = ReflectiveAccess.method(-5625574125155219587L, key);
                    Object valid;
                    try {
                        valid = recheckMethod.invoke(decodedToken, recheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    check = Boolean.TRUE.equals(valid) ? 1 : 0;
                }
                if (check != 0) {
                    throw new LicenseException("", errorKey);
                }
            }
            this.token = token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public @NotNull String getLicenseKey(long key) {
        try {
            String licenseKey = (String) ReflectiveAccess.field(-2776478223687548687L, key).get(this);
            if (key > 0L && licenseKey == null) {
                Object[] errorArgs = ReflectiveAccess.args(3);
                Method errorMethod = ReflectiveAccess.method(-2776993375335454964L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licenseKey;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public @NotNull LicenseToken getToken(long key) {
        try {
            LicenseToken token = (LicenseToken) ReflectiveAccess.field(1184172914183688286L, key).get(this);
            if (key >= 0L && token == null) {
                Object[] errorArgs = ReflectiveAccess.args(4);
                Method errorMethod = ReflectiveAccess.method(1183702648435355159L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public @NotNull String getLicensee(long key) {
        try {
            String licensee = (String) ReflectiveAccess.field(5314645919685396231L, key).get(this);
            if (key > 0L && licensee == null) {
                Object[] errorArgs = ReflectiveAccess.args(5);
                Method errorMethod = ReflectiveAccess.method(5314551126361110459L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licensee;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public @NotNull Date getExpiryDate(char keyHigh, int keyMid, int keyLow) {
        try {
            // rebuilds the call key from its three parts
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Date expiryDate = (Date) ReflectiveAccess.field(-6179836091400071674L, key).get(this);
            if (expiryDate == null) {
                Object[] errorArgs = ReflectiveAccess.args(6);
                Method errorMethod = ReflectiveAccess.method(-6179389578916719548L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return expiryDate;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isValid(long key) {
        try {
            Object[] callArgs = ReflectiveAccess.args(key ^ 0x632c216158e3L, true);
            Method callMethod = ReflectiveAccess.method(2170038330452852454L, key);
            try {
                return (Boolean) callMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean callRemote(long key, boolean flag) {
        try {
            long p1 = key ^ 0x667239900f3fL;
            long p2 = key ^ 0x2f975a960685L;
            long p3 = key ^ 0x5c5042a644feL;
            String[] flags = Entry.flags();
            Boolean b = Boolean.TRUE;
            Object target = ReflectiveAccess.field(5115015851679188685L, key).get(this);
            Object[] keyArgs = ReflectiveAccess.args(p1);
            Method keyMethod = ReflectiveAccess.method(5115170007469921971L, key);
            String value;
            try {
                value = (String) keyMethod.invoke(this, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectiveAccess.args(new PeriodQuery(value, p2,
                    (Date) ReflectiveAccess.field(5115201177589988038L, key).get(this),
                    (Date) ReflectiveAccess.field(5115901754780937939L, key).get(this), flag), p3);
            Method queryMethod = ReflectiveAccess.method(4959787465005756996L, key);
            Object answer;
            try {
                answer = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean res = b.equals(answer);
            if (flags == null) {
                res = !res;
            }
            return res;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date getIssueDate(long key) {
        try {
            long p1 = key ^ 0x6d11b8e38b96L;
            long p2 = key ^ 0x313305d29eecL;
            long p3 = key ^ 0x5733c3d5c057L;
            Object target = ReflectiveAccess.field(-4443605108082146716L, key).get(this);
            Object[] keyArgs = ReflectiveAccess.args(p1);
            Method keyMethod = ReflectiveAccess.method(-4443443805436669414L, key);
            String value;
            try {
                value = (String) keyMethod.invoke(this, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectiveAccess.args(new DateQuery(value, p2), p3);
            Method queryMethod = ReflectiveAccess.method(-4576291603707463955L, key);
            Object answer;
            try {
                answer = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) answer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String describe(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] callArgs = ReflectiveAccess.args(key ^ 0x24e6b809c072L);
            Method callMethod = ReflectiveAccess.method(3117817347272169920L, key);
            try {
                return (String) callMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private char computeMarker(long testKey) {
        try {
            long p1 = testKey ^ 0x1c9fe1d9e56L;
            long p2 = testKey ^ 0x74b579e18c3bL;
            long p3 = testKey ^ 0x1ceddb82ff42L;
            int markerHigh = (int) (p3 >>> 48);
            int markerMid = (int) (p3 << 16 >>> 32);
            int markerLow = (int) (p3 << 48 >>> 48);
            long p4 = testKey ^ 0x300b644aa47eL;
            Object[] tokenArgs = ReflectiveAccess.args(p1);
            Method tokenMethod = ReflectiveAccess.method(-8179584547616588729L, testKey);
            Object token;
            try {
                token = tokenMethod.invoke(this, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] payloadArgs = ReflectiveAccess.args(new PayloadQuery(), p2);
            Method payloadMethod = ReflectiveAccess.method(-8353723696231368063L, testKey);
            Object payload;
            try {
                payload = payloadMethod.invoke(token, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectiveAccess.args((char) markerHigh, markerMid, markerLow, String.valueOf(payload));
            Method sourceMethod = ReflectiveAccess.method(-8198698916202890066L, testKey);
            Object markerSource;
            try {
                markerSource = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectiveAccess.args(p4, markerSource);
            Method charMethod = ReflectiveAccess.method(-8198196412229758963L, testKey);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkOptionE(long key) {
        try {
            long p1 = key ^ 0x2c4d1c3344fcL;
            String[] flags = Entry.flags();
            Object[] markerArgs = ReflectiveAccess.args(p1);
            Method markerMethod = ReflectiveAccess.method(-3836984573198858731L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                marker = marker == 'E' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean accepts(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long keyR = key ^ 0x6ac93bdc691dL;
            String[] flags = Entry.flags();
            Object[] markerArgs = ReflectiveAccess.args(keyR);
            Method markerMethod = ReflectiveAccess.method(-1792137604515550220L, key);
            char markerCj;
            try {
                markerCj = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                markerCj = markerCj == 'F' ? '\u0001' : '\0';
            }
            return (markerCj & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isAllowed(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long p1 = key ^ 0x730ea76ac345L;
            Boolean b = Boolean.TRUE;
            Object target = ReflectiveAccess.field(-4519643082868129418L, key).get(this);
            Object[] queryArgs = ReflectiveAccess.args(new AccessQuery(), p1);
            Method queryMethod = ReflectiveAccess.method(-4364098861009537537L, key);
            Object answer;
            try {
                answer = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return b.equals(answer);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkOptionP(long key) {
        try {
            long p1 = key ^ 0x6d87aa5e20abL;
            String[] flags = Entry.flags();
            Object[] markerArgs = ReflectiveAccess.args(p1);
            Method markerMethod = ReflectiveAccess.method(-5866207797964086718L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                marker = marker == 'P' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkOptionL(long key) {
        try {
            long p1 = key ^ 0x7b79bb78fb8bL;
            String[] flags = Entry.flags();
            Object[] markerArgs = ReflectiveAccess.args(p1);
            Method markerMethod = ReflectiveAccess.method(8482281307703851362L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                marker = marker == 'L' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkOptionO(long key) {
        try {
            long p1 = key ^ 0x285d68244016L;
            String[] flags = Entry.flags();
            Object[] markerArgs = ReflectiveAccess.args(p1);
            Method markerMethod = ReflectiveAccess.method(-3590971113355410689L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                marker = marker == 'O' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getLevel(char keyHigh, int keyMid, int keyLow) {
        return 0;
    }

    @Override
    public Date getDateOrNow(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;

            long p1 = key ^ 0x70bf66804626L;
            long p2 = key ^ 0xc18d98a2fb9L;
            String[] flags = Entry.flags();
            Object target = ReflectiveAccess.field(4910053059367961621L, key).get(this);
            Object[] queryArgs = ReflectiveAccess.args(new PayloadQuery(), p1);
            Method queryMethod = ReflectiveAccess.method(5047576979260076188L, key);
            Object payload;
            try {
                payload = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ReflectiveAccess.args(p2, String.valueOf(payload));
            Method parseMethod = ReflectiveAccess.method(4911166255932920387L, key);
            Date d;
            try {
                d = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                return d;
            }

            if (d == null) {
                return new Date();
            }
            return d;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void raiseError(int errorCode) {
        long key = 12849524166030L;
        String[] flags = Entry.flags();
        String format;
        switch (errorCode) {
            case 3, 4, 5, 6:
                format = lookupString(-1018020690 - -(char) -26310, 1018020690 - (char) -27825, (int) key);
                break;
            default:
                format = lookupString(-1018020690 - -(char) -26309, -1018020690 - -17646, (int) key);
                break;
        }
        int paramCount = errorCode;
        if (flags == null) {
            switch (errorCode) {
                case 3, 4, 5, 6:
                    paramCount = 2;
                    break;
                default:
                    paramCount = 3;
                    break;
            }
        }
        Object[] params = new Object[paramCount];

        if (flags == null) {
            switch (errorCode) {
                case 1:
                    params[0] = lookupString(-1018020690 - -(char) -26304, 1018020690 - (char) -20673, (int) key);
                    break;
                case 2:
                    params[0] = lookupString(-1018020690 - -(char) -26305, -1018020690 - -31966, (int) key);
                    break;
                case 3, 4, 5, 6:
                    params[0] = lookupString(-1018020690 - -(char) -26306, 1018020690 - (char) -22658, (int) key);
                    break;
                default:
                    params[0] = lookupString(-1018020690 - -(char) -26303, -1018020690 - -(char) -22107,
                            (int) key);
                    break;
            }
        }

        // with flags set, each entry falls through to the next one
        switch (errorCode) {
            default:
                params[1] = lookupString(-1018020690 - -(char) -26315, -1018020690 - -(char) -24375, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                params[1] = lookupString(-1018020690 - -(char) -26316, -1018020690 - -(char) -15961, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                params[1] = lookupString(-1018020690 - -(char) -26317, 1018020690 - (char) -18392, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                params[1] = lookupString(-1018020690 - -(char) -26318, -1018020690 - -(char) -28214, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                params[1] = lookupString(-1018020690 - -(char) -26311, -1018020690 - -(char) -26180, (int) key);
                break;
        }

        switch (errorCode) {
            case 3, 4, 5, 6:
                break;
            default:
                params[2] = lookupString(-1018020690 - -(char) -26312, 1018020690 - (char) -26069, (int) key);
        }
        String result = String.format(format, params);

        RuntimeException ex;
        switch (errorCode) {
            case 3, 4, 5, 6:
                ex = new IllegalStateException(result);
                break;
            default:
                ex = new IllegalArgumentException(result);
                break;
        }
        throw ex;
    }

    private static String lookupString(int flags, int offset, int cargs) {
        int sidx = (flags ^ cargs ^ 0x1865) & 0xFFFF;
        if (stringCache[sidx] == null) {
            char[] data = stringTable[sidx].toCharArray();
            int k = data[0] & 0x00FF;
            int kl;
            switch (k) {
                case 0: kl = 39; break;
                case 1: kl = 33; break;
                case 2: kl = 197; break;
                case 3: kl = 104; break;
                case 4: kl = 4; break;
                case 5: kl = 17; break;
                case 6: kl = 98; break;
                case 7: kl = 84; break;
                case 8: kl = 242; break;
                case 9: kl = 111; break;
                case 10: kl = 226; break;
                case 11: kl = 168; break;
                case 12: kl = 121; break;
                case 13: kl = 137; break;
                case 14: kl = 214; break;
                case 15: kl = 136; break;
                case 16: kl = 23; break;
                case 17: kl = 55; break;
                case 18: kl = 112; break;
                case 19: kl = 139; break;
                case 20: kl = 209; break;
                case 21: kl = 223; break;
                case 22: kl = 241; break;
                case 23: kl = 202; break;
                case 24: kl = 224; break;
                case 25: kl = 6; break;
                case 26: kl = 194; break;
                case 27: kl = 169; break;
                case 28: kl = 124; break;
                case 29: kl = 161; break;
                case 30: kl = 199; break;
                case 31: kl = 103; break;
                case 32: kl = 248; break;
                case 33: kl = 46; break;
                case 34: kl = 162; break;
                case 35: kl = 163; break;
                case 36: kl = 129; break;
                case 37: kl = 153; break;
                case 38: kl = 44; break;
                case 39: kl = 239; break;
                case 40: kl = 183; break;
                case 41: kl = 143; break;
                case 42: kl = 231; break;
                case 43: kl = 108; break;
                case 44: kl = 155; break;
                case 45: kl = 247; break;
                case 46: kl = 171; break;
                case 47: kl = 207; break;
                case 48: kl = 80; break;
                case 49: kl = 91; break;
                case 50: kl = 123; break;
                case 51: kl = 61; break;
                case 52: kl = 86; break;
                case 53: kl = 237; break;
                case 54: kl = 47; break;
                case 55: kl = 140; break;
                case 56: kl = 58; break;
                case 57: kl = 190; break;
                case 58: kl = 142; break;
                case 59: kl = 147; break;
                case 60: kl = 100; break;
                case 61: kl = 150; break;
                case 62: kl = 64; break;
                case 63: kl = 53; break;
                case 64: kl = 145; break;
                case 65: kl = 251; break;
                case 66: kl = 128; break;
                case 67: kl = 115; break;
                case 68: kl = 78; break;
                case 69: kl = 227; break;
                case 70: kl = 193; break;
                case 71: kl = 31; break;
                case 72: kl = 201; break;
                case 73: kl = 243; break;
                case 74: kl = 254; break;
                case 75: kl = 57; break;
                case 76: kl = 216; break;
                case 77: kl = 24; break;
                case 78: kl = 234; break;
                case 79: kl = 43; break;
                case 80: kl = 7; break;
                case 81: kl = 188; break;
                case 82: kl = 164; break;
                case 83: kl = 151; break;
                case 84: kl = 158; break;
                case 85: kl = 114; break;
                case 86: kl = 167; break;
                case 87: kl = 42; break;
                case 88: kl = 120; break;
                case 89: kl = 1; break;
                case 90: kl = 29; break;
                case 91: kl = 15; break;
                case 92: kl = 68; break;
                case 93: kl = 246; break;
                case 94: kl = 82; break;
                case 95: kl = 159; break;
                case 96: kl = 232; break;
                case 97: kl = 189; break;
                case 98: kl = 50; break;
                case 99: kl = 5; break;
                case 100: kl = 102; break;
                case 101: kl = 63; break;
                case 102: kl = 255; break;
                case 103: kl = 222; break;
                case 104: kl = 35; break;
                case 105: kl = 177; break;
                case 106: kl = 41; break;
                case 107: kl = 195; break;
                case 108: kl = 236; break;
                case 109: kl = 79; break;
                case 110: kl = 225; break;
                case 111: kl = 93; break;
                case 112: kl = 127; break;
                case 113: kl = 16; break;
                case 114: kl = 191; break;
                case 115: kl = 250; break;
                case 116: kl = 230; break;
                case 117: kl = 20; break;
                case 118: kl = 181; break;
                case 119: kl = 134; break;
                case 120: kl = 244; break;
                case 121: kl = 75; break;
                case 122: kl = 95; break;
                case 123: kl = 18; break;
                case 124: kl = 221; break;
                case 125: kl = 76; break;
                case 126: kl = 141; break;
                case 127: kl = 97; break;
                case 128: kl = 107; break;
                case 129: kl = 110; break;
                case 130: kl = 105; break;
                case 131: kl = 38; break;
                case 132: kl = 66; break;
                case 133: kl = 22; break;
                case 134: kl = 117; break;
                case 135: kl = 73; break;
                case 136: kl = 180; break;
                case 137: kl = 192; break;
                case 138: kl = 240; break;
                case 139: kl = 48; break;
                case 140: kl = 249; break;
                case 141: kl = 90; break;
                case 142: kl = 109; break;
                case 143: kl = 185; break;
                case 144: kl = 87; break;
                case 145: kl = 165; break;
                case 146: kl = 187; break;
                case 147: kl = 116; break;
                case 148: kl = 49; break;
                case 149: kl = 253; break;
                case 150: kl = 204; break;
                case 151: kl = 238; break;
                case 152: kl = 182; break;
                case 153: kl = 37; break;
                case 154: kl = 2; break;
                case 155: kl = 122; break;
                case 156: kl = 96; break;
                case 157: kl = 217; break;
                case 158: kl = 60; break;
                case 159: kl = 131; break;
                case 160: kl = 170; break;
                case 161: kl = 0; break;
                case 162: kl = 9; break;
                case 163: kl = 252; break;
                case 164: kl = 27; break;
                case 165: kl = 206; break;
                case 166: kl = 88; break;
                case 167: kl = 65; break;
                case 168: kl = 72; break;
                case 169: kl = 14; break;
                case 170: kl = 173; break;
                case 171: kl = 172; break;
                case 172: kl = 26; break;
                case 173: kl = 211; break;
                case 174: kl = 178; break;
                case 175: kl = 130; break;
                case 176: kl = 113; break;
                case 177: kl = 101; break;
                case 178: kl = 21; break;
                case 179: kl = 144; break;
                case 180: kl = 32; break;
                case 181: kl = 235; break;
                case 182: kl = 52; break;
                case 183: kl = 160; break;
                case 184: kl = 19; break;
                case 185: kl = 54; break;
                case 186: kl = 196; break;
                case 187: kl = 146; break;
                case 188: kl = 81; break;
                case 189: kl = 51; break;
                case 190: kl = 215; break;
                case 191: kl = 138; break;
                case 192: kl = 119; break;
                case 193: kl = 40; break;
                case 194: kl = 213; break;
                case 195: kl = 152; break;
                case 196: kl = 74; break;
                case 197: kl = 83; break;
                case 198: kl = 56; break;
                case 199: kl = 85; break;
                case 200: kl = 45; break;
                case 201: kl = 10; break;
                case 202: kl = 62; break;
                case 203: kl = 126; break;
                case 204: kl = 59; break;
                case 205: kl = 220; break;
                case 206: kl = 212; break;
                case 207: kl = 174; break;
                case 208: kl = 71; break;
                case 209: kl = 219; break;
                case 210: kl = 175; break;
                case 211: kl = 245; break;
                case 212: kl = 154; break;
                case 213: kl = 179; break;
                case 214: kl = 133; break;
                case 215: kl = 94; break;
                case 216: kl = 176; break;
                case 217: kl = 205; break;
                case 218: kl = 70; break;
                case 219: kl = 186; break;
                case 220: kl = 156; break;
                case 221: kl = 118; break;
                case 222: kl = 203; break;
                case 223: kl = 228; break;
                case 224: kl = 218; break;
                case 225: kl = 106; break;
                case 226: kl = 148; break;
                case 227: kl = 69; break;
                case 228: kl = 198; break;
                case 229: kl = 200; break;
                case 230: kl = 3; break;
                case 231: kl = 25; break;
                case 232: kl = 208; break;
                case 233: kl = 77; break;
                case 234: kl = 149; break;
                case 235: kl = 157; break;
                case 236: kl = 92; break;
                case 237: kl = 28; break;
                case 238: kl = 184; break;
                case 239: kl = 166; break;
                case 240: kl = 34; break;
                case 241: kl = 13; break;
                case 242: kl = 8; break;
                case 243: kl = 30; break;
                case 244: kl = 99; break;
                case 245: kl = 36; break;
                case 246: kl = 233; break;
                case 247: kl = 11; break;
                case 248: kl = 135; break;
                case 249: kl = 67; break;
                case 250: kl = 210; break;
                case 251: kl = 229; break;
                case 252: kl = 125; break;
                case 253: kl = 89; break;
                case 254: kl = 132; break;
                default: kl = 12;
            }
            offset ^= cargs;
            int ka = offset & 0x00FF;
            ka = ka - kl;
            if (ka < 0) {
                ka += 256;
            }
            int kb = (offset & 0xFFFF) >>> 8;
            kb = kb - kl;
            if (kb < 0) {
                kb += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if ((i % 2) == 0) {
                    data[i] = (char) (data[i] ^ ka);
                    ka = ka >>> 3 | (ka << 5);
                    ka = (ka ^ data[i]) & 0x00FF;
                } else {
                    data[i] = (char) (data[i] ^ kb);
                    kb = kb >>> 3 | (kb << 5);
                    kb = (kb ^ data[i]) & 0x00FF;
                }
            }
            stringCache[sidx] = new String(data).intern();
        }
        return stringCache[sidx];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] stringTable;

    private static final String[] stringCache;

    // decodes the string table in two passes with different keys
    static {
        String[] table = new String[14];
        int i = 0;
        String serialized = "";
        int len = serialized.length();
        char schar = 6;
        int sidx = -1;
        int k = 62;
        boolean second = false;
        while (true) {
            sidx++;
            char[] data = serialized.substring(sidx, sidx + schar).toCharArray();
            int j = 0;
            // the first character is always decoded
            do {
                char c;
                switch (j % 7) {
                    case 0: c = 49; break;
                    case 1: c = 104; break;
                    case 2: c = 50; break;
                    case 3: c = 96; break;
                    case 4: c = 75; break;
                    case 5: c = 39; break;
                    default: c = 73; break;
                }
                data[j] = (char) (data[j] ^ (k ^ c));
                j++;
            } while (j < data.length);
            table[i++] = new String(data).intern();
            if ((sidx += schar) < len) {
                schar = serialized.charAt(sidx);
                continue;
            }
            if (second) {
                break;
            }
            serialized = "";
            len = serialized.length();
            schar = 21;
            sidx = -1;
            k = 4;
            second = true;
        }
        stringTable = table;
        stringCache = new String[14];
    }

}
