package com.intellij.ide.session2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.services.LicenseException;
import com.intellij.remote.model.AbstractSessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;
import org.jetbrains.annotations.NotNull;

/**
 * License data that is checked when constructed.
 */
public final class LicenseVerifier extends AbstractSessionInfo implements LicenseHolder {
    @NotNull private final String licenseId;
    @NotNull private final String licensee;
    @NotNull private final Date expirationDate;
    @NotNull private final Date issueDate;
    private final Presenter presenter;

    public LicenseVerifier(@NotNull String licenseId, @NotNull String licensee, @NotNull Date expirationDate, long seed, Date endDate)
            throws LicenseException {
        long presenterKey = seed ^ 0x5cacf732985fL;
        long handlerKey = seed ^ 0x7d14d8f8973bL;
        long errorKey = seed ^ 0x6cbb0fd4bdf7L;
        long decodeKey = seed ^ 0x2e3bb54940f4L;
        long charKey = seed ^ 0x26d7f97a485cL;
        int charKeyHigh = (int) (charKey >>> 32);
        int charKeyMiddle = (int) (charKey << 32 >>> 48);
        int charKeyLow = (int) (charKey << 48 >>> 48);
        long signatureKey = seed ^ 0x39ffc02e15beL;
        long verifyKey = seed ^ 0x1e6e83dce5efL;
        int flowState = FlowState.primary();
        try {
            this.licenseId = licenseId;
            this.licensee = licensee;
            this.issueDate = expirationDate;
            this.expirationDate = endDate;

            // Boolean drawn from a Random seeded by a reflectively called source
            Object[] seedArgs = CallHelper.noArgs();
            Method seedSource = CallHelper.findMethod(5389419699823340482L, seed);
            long randomSeed;
            try {
                randomSeed = (Long) seedSource.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(randomSeed);
            Object[] flagArgs = CallHelper.noArgs();
            Method nextFlag = CallHelper.findMethod(5246695215190277034L, seed);
            boolean randomFlag;
            try {
                randomFlag = (Boolean) nextFlag.invoke(random, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean rejected = randomFlag;
            if (seed > 0L && flowState == 0 && rejected) {
                Object[] factoryArgs = CallHelper.args(null, new Class[]{},
                        CallHelper.findField(5246770383305710430L, seed).get(null));
                Method factory = CallHelper.findMethod(5278516673256336187L, seed);
                Object created;
                try {
                    created = factory.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = Function.class.cast(created);
                Object[] mapArgs = CallHelper.args(licenseId);
                Method apply = CallHelper.findMethod(5343153147801207209L, seed);
                Object mappedId;
                try {
                    mappedId = apply.invoke(function, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Presenter mappedPresenter = new Presenter(presenterKey, mappedId);
                Object[] checkArgs = CallHelper.args(new NoOpHandler(), handlerKey);
                Method check = CallHelper.findMethod(5399688072954234388L, seed);
                Object checkResult;
                try {
                    checkResult = check.invoke(mappedPresenter, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rejected = Boolean.TRUE.equals(checkResult);
            }
            if (rejected) {
                throw new LicenseException("", errorKey);
            }

            // Check presenter
            Presenter presenter = new Presenter(presenterKey, licenseId);
            Object[] handlerArgs = CallHelper.args(new NoOpHandler(), handlerKey);
            Method handle = CallHelper.findMethod(5399688072954234388L, seed);
            Object payload;
            try {
                payload = handle.invoke(presenter, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flowState == 0) {
                if (payload != Boolean.TRUE) {
                    throw new LicenseException("", errorKey);
                }
                Object[] convertArgs = CallHelper.args(new ObjectConverter(), handlerKey);
                Method convert = CallHelper.findMethod(5399688072954234388L, seed);
                try {
                    payload = convert.invoke(presenter, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] decodeArgs = CallHelper.args(decodeKey, String.valueOf(payload));
            Method decodePayload = CallHelper.findMethod(5246881151511169515L, seed);
            Object decoded;
            try {
                decoded = decodePayload.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = CallHelper.args(charKeyHigh, (short) charKeyMiddle, decoded, charKeyLow);
            Method toChar = CallHelper.findMethod(5246961984347235166L, seed);
            char expected;
            try {
                expected = (Character) toChar.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            int state = "".charAt(0);
            if (seed > 0L && flowState == 0) {
                if (state != expected) {
                    // Verify the signature carried in the extracted payload
                    int check = "".charAt(0);
                    if (seed > 0L && flowState == 0) {
                        if (check != expected) {
                            throw new LicenseException("", errorKey);
                        }
                        Object[] checksumArgs = CallHelper.args(new ChecksumVerifier(), handlerKey);
                        Method checksum = CallHelper.findMethod(5399688072954234388L, seed);
                        Object checksumResult;
                        try {
                            checksumResult = checksum.invoke(presenter, checksumArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        check = Boolean.TRUE.equals(checksumResult) ? 1 : 0;
                    }
                    if (check == 0) {
                        throw new LicenseException("", errorKey);
                    }
                    Object[] extractArgs = CallHelper.args(new PayloadExtractor(), handlerKey);
                    Method extract = CallHelper.findMethod(5399688072954234388L, seed);
                    Object extracted;
                    try {
                        extracted = extract.invoke(presenter, extractArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String payloadStr = String.valueOf(extracted);
                    int end = payloadStr.startsWith(decodeString(1105182240 - 507, 1105182240 + 10005, (int) seed)) ? 1 : 0;
                    if (flowState == 0) {
                        if (end == 0) {
                            throw new LicenseException("", errorKey);
                        }
                        end = payloadStr.indexOf(':', decodeString(1105182240 - 508, 1105182240 - 6753, (int) seed).length());
                    }
                    if (end <= decodeString(1105182240 - 508, 1105182240 - 6753, (int) seed).length()) {
                        throw new LicenseException("", errorKey);
                    }
                    Object[] decoderArgs = CallHelper.noArgs();
                    Method decoderSource = CallHelper.findMethod(5247584930041578880L, seed);
                    Object decoder;
                    try {
                        decoder = decoderSource.invoke(null, decoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] bytesArgs = CallHelper.args(payloadStr.substring(decodeString(1105182240 - 508, 1105182240 - 6753, (int) seed).length(), end)
                            .getBytes(StandardCharsets.UTF_8));
                    Method decodeBytes = CallHelper.findMethod(5402909315893870997L, seed);
                    byte[] signatureBytes;
                    try {
                        signatureBytes = (byte[]) decodeBytes.invoke(decoder, bytesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    SignedData signedData = new SignedData(this, signatureBytes, signatureKey);
                    Object[] contentArgs = CallHelper.noArgs();
                    Method contentSource = CallHelper.findMethod(5247670327053731877L, seed);
                    String content;
                    try {
                        content = (String) contentSource.invoke(null, contentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] verifyArgs = CallHelper.args(signedData, content.getBytes(StandardCharsets.UTF_8), verifyKey);
                    Method verify = CallHelper.findMethod(5247685858214645635L, seed);
                    boolean sigValid;
                    try {
                        sigValid = (Boolean) verify.invoke(null, verifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int outcome = sigValid ? 1 : 0;
                    if (seed > 0L) {
                        if (outcome == 0) {
                            throw new LicenseException("", errorKey);
                        }
                        outcome = flowState;
                    }
                    if (outcome != 0) {
                        throw new LicenseException("", errorKey);
                    }
                }
                state = randomFlag ? 1 : 0;
            }

            if (flowState != 0) {
                if (state != 0) {
                    throw new LicenseException("", errorKey);
                }
            } else if (state == 0) {
                Object[] factoryArgs = CallHelper.args(null, new Class[]{},
                        CallHelper.findField(5246770383305710430L, seed).get(null));
                Method factory = CallHelper.findMethod(5278516673256336187L, seed);
                Object created;
                try {
                    created = factory.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = Function.class.cast(created);
                Object[] mapArgs = CallHelper.args(licenseId);
                Method apply = CallHelper.findMethod(5343153147801207209L, seed);
                Object mappedId;
                try {
                    mappedId = apply.invoke(function, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Presenter mappedPresenter = new Presenter(presenterKey, mappedId);
                Object[] checkArgs = CallHelper.args(new NoOpHandler(), handlerKey);
                Method check = CallHelper.findMethod(5399688072954234388L, seed);
                Object checkResult;
                try {
                    checkResult = check.invoke(mappedPresenter, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (Boolean.TRUE.equals(checkResult)) {
                    throw new LicenseException("", errorKey);
                }
            }
            this.presenter = presenter;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getCustomerEmail(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            return (String) CallHelper.findField(-7059623726180539227L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Presenter getPresenter(long seed) {
        try {
            return (Presenter) CallHelper.findField(7878677453781445038L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getLicenseId(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            return (String) CallHelper.findField(-1502799820455561219L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date getExpirationDate(long seed) {
        try {
            return (Date) CallHelper.findField(-4970518434074438157L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long seed) {
        try {
            Object[] args = CallHelper.args(true, seed ^ 0xedf0c6efbadL);
            Method method = CallHelper.findMethod(-7706488539674651678L, seed);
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
    public boolean invokeBoolean(boolean shouldCheck, long seed) {
        try {
            final long describeKey = seed ^ 0x86f22cc8585L;
            final int describeHigh = (int) (describeKey >>> 32);
            final int describeMiddle = (int) (describeKey << 32 >>> 48);
            final int describeLow = (int) (describeKey << 48 >>> 48);
            final long requestKey = seed ^ 0x4378044062ceL;
            final long checkKey = seed ^ 0x535d617ab147L;
            int flowState = FlowState.primary();
            Object source = CallHelper.findField(7975826623096793687L, seed).get(this);
            Object[] describeArgs = CallHelper.args(describeHigh, (short) describeMiddle, describeLow);
            Method describe = CallHelper.findMethod(7975411341210026711L, seed);
            String message;
            try {
                message = (String) describe.invoke(this, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] requestArgs = CallHelper.args(new ValidationRequest(message, requestKey,
                    (Date) CallHelper.findField(7975358962165907544L, seed).get(this),
                    (Date) CallHelper.findField(7975491738689347706L, seed).get(this), shouldCheck), checkKey);
            Method request = CallHelper.findMethod(7823779463180312680L, seed);
            Object result;
            try {
                result = request.invoke(source, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = Boolean.TRUE.equals(result);
            if (flowState == 0) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date getExpiry(long seed) {
        try {
            final long describeKey = seed ^ 0x27540058212cL;
            final int describeHigh = (int) (describeKey >>> 32);
            final int describeMiddle = (int) (describeKey << 32 >>> 48);
            final int describeLow = (int) (describeKey << 48 >>> 48);
            final long parserKey = seed ^ 0x3249254fc9fcL;
            final long applyKey = seed ^ 0x7c6643ee15eeL;
            Object source = CallHelper.findField(-3889145021234082050L, seed).get(this);
            Object[] describeArgs = CallHelper.args(describeHigh, (short) describeMiddle, describeLow);
            Method describe = CallHelper.findMethod(-3889010694394829186L, seed);
            String description;
            try {
                description = (String) describe.invoke(this, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = CallHelper.args(new DateParser(parserKey, description), applyKey);
            Method parse = CallHelper.findMethod(-4018747146993974079L, seed);
            Object payload;
            try {
                payload = parse.invoke(source, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) payload;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String describeCode(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Object[] args = CallHelper.args(key ^ 0x28612dc8a23aL);
            Method method = CallHelper.findMethod(-3078988352012703491L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private char statusCode(long seed) {
        try {
            final long presenterKey = seed ^ 0x594745ace08dL;
            final long converterKey = seed ^ 0x7172c39a5233L;
            final long decodeKey = seed ^ 0x225dae2b85fcL;
            final long mixedSeed = seed ^ 0xe76bcc05556L;
            final int mixedHigh = (int) (mixedSeed >>> 32);
            final int mixedMiddle = (int) (mixedSeed << 32 >>> 48);
            final int mixedLow = (int) (mixedSeed << 48 >>> 48);
            Object[] presenterArgs = CallHelper.args(presenterKey);
            Method presenterGetter = CallHelper.findMethod(-8241973030609842275L, seed);
            Object p;
            try {
                p = presenterGetter.invoke(this, presenterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = CallHelper.args(new ObjectConverter(), converterKey);
            Method convert = CallHelper.findMethod(-8077338046674304228L, seed);
            Object payload;
            try {
                payload = convert.invoke(p, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = CallHelper.args(decodeKey, String.valueOf(payload));
            Method decodePayload = CallHelper.findMethod(-8225641110783472413L, seed);
            Object decoded;
            try {
                decoded = decodePayload.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = CallHelper.args(mixedHigh, (short) mixedMiddle, mixedLow, decoded);
            Method toChar = CallHelper.findMethod(-8225016229147410222L, seed);
            try {
                return (Character) toChar.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean needsCheck(long seed) {
        try {
            long statusKey = seed ^ 0x1ec124a96f5bL;
            int flowState = FlowState.primary();
            Object[] args = CallHelper.args(statusKey);
            Method method = CallHelper.findMethod(-2121274840727253428L, seed);
            char status;
            try {
                status = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int expected = flowState;
            if (seed > 0L) {
                if (expected != 0) {
                    return (status & 1) != 0;
                }
                expected = 69;
            }
            return status == expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isPaused(long seed) {
        try {
            long statusKey = seed ^ 0x2f4d3d2adbeaL;
            int flowState = FlowState.secondary();
            Object[] args = CallHelper.args(statusKey);
            Method method = CallHelper.findMethod(6214552185770425085L, seed);
            char status;
            try {
                status = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int expected = flowState;
            if (seed >= 0L) {
                if (expected == 0) {
                    return (status & 1) != 0;
                }
                expected = 70;
            }
            return status == expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isActivated(long seed) {
        try {
            long handlerKey = seed ^ 0x3956927e60a0L;
            Object source = CallHelper.findField(-4663268482760213584L, seed).get(this);
            Object[] args = CallHelper.args(new ActivationCheck(), handlerKey);
            Method method = CallHelper.findMethod(-4794979057355771505L, seed);
            Object result;
            try {
                result = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isHidden(long seed) {
        try {
            long statusKey = seed ^ 0x2de31c58ed19L;
            int flowState = FlowState.primary();
            Object[] args = CallHelper.args(statusKey);
            Method method = CallHelper.findMethod(6975377526873590798L, seed);
            char status;
            try {
                status = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int expected = flowState;
            if (seed >= 0L) {
                if (expected != 0) {
                    return (status & 1) != 0;
                }
                expected = 80;
            }
            return status == expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isStateL(long seed) {
        try {
            long statusKey = seed ^ 0x51791b36fd12L;
            int flowState = FlowState.secondary();
            Object[] args = CallHelper.args(statusKey);
            Method method = CallHelper.findMethod(8126455794614213637L, seed);
            char status;
            try {
                status = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int expected = flowState;
            if (seed > 0L) {
                if (expected == 0) {
                    return (status & 1) != 0;
                }
                expected = 76;
            }
            return status == expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isStateO(long seed) {
        try {
            long statusKey = seed ^ 0x7e915f3c8354L;
            int flowState = FlowState.primary();
            Object[] args = CallHelper.args(statusKey);
            Method method = CallHelper.findMethod(1045072148717068867L, seed);
            char status;
            try {
                status = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int expected = flowState;
            if (seed > 0L) {
                if (expected != 0) {
                    return (status & 1) != 0;
                }
                expected = 79;
            }
            return status == expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getCount(long seed) {
        return 0;
    }

    @Override
    public Date getCreated(long seed) {
        try {
            long converterKey = seed ^ 0x28e24f05ed4cL;
            long parseKey = seed ^ 0x6901bf680805L;
            int flowState = FlowState.secondary();
            Object source = CallHelper.findField(3649234774930159196L, seed).get(this);
            Object[] convertArgs = CallHelper.args(new ObjectConverter(), converterKey);
            Method convert = CallHelper.findMethod(3501793107234831459L, seed);
            Object ret;
            try {
                ret = convert.invoke(source, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = CallHelper.args(String.valueOf(ret), parseKey);
            Method parse = CallHelper.findMethod(3650813646687862481L, seed);
            Date base;
            try {
                base = (Date) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flowState == 0) {
                return base;
            }
            return base != null ? base : new Date();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes obfuscated string literals, caching each decoded entry.
     */
    private static String decodeString(int indexKey, int maskKey, int seed) {
        int index = (indexKey ^ seed ^ 0xfffff7b0) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key = chars[0] & 0xFF;
            switch (key) {
                case 0: key = 228; break;
                case 1: key = 158; break;
                case 2: key = 3; break;
                case 3: key = 90; break;
                case 4: key = 43; break;
                case 5: key = 207; break;
                case 6: key = 205; break;
                case 7: key = 253; break;
                case 8: key = 194; break;
                case 9: key = 210; break;
                case 10: key = 11; break;
                case 11: key = 52; break;
                case 12: key = 4; break;
                case 13: key = 247; break;
                case 14: key = 65; break;
                case 15: key = 133; break;
                case 16: key = 38; break;
                case 17: key = 18; break;
                case 18: key = 81; break;
                case 19: key = 162; break;
                case 20: key = 218; break;
                case 21: key = 200; break;
                case 22: key = 86; break;
                case 23: key = 95; break;
                case 24: key = 220; break;
                case 25: key = 56; break;
                case 26: key = 109; break;
                case 27: key = 209; break;
                case 28: key = 146; break;
                case 29: key = 225; break;
                case 30: key = 54; break;
                case 31: key = 2; break;
                case 32: key = 219; break;
                case 33: key = 223; break;
                case 34: key = 35; break;
                case 35: key = 221; break;
                case 36: key = 233; break;
                case 37: key = 57; break;
                case 38: key = 144; break;
                case 39: key = 128; break;
                case 40: key = 114; break;
                case 41: key = 246; break;
                case 42: key = 71; break;
                case 43: key = 97; break;
                case 44: key = 183; break;
                case 45: key = 171; break;
                case 46: key = 224; break;
                case 47: key = 107; break;
                case 48: key = 189; break;
                case 49: key = 197; break;
                case 50: key = 19; break;
                case 51: key = 42; break;
                case 52: key = 226; break;
                case 53: key = 119; break;
                case 54: key = 204; break;
                case 55: key = 243; break;
                case 56: key = 213; break;
                case 57: key = 139; break;
                case 58: key = 88; break;
                case 59: key = 186; break;
                case 60: key = 84; break;
                case 61: key = 75; break;
                case 62: key = 181; break;
                case 63: key = 140; break;
                case 64: key = 61; break;
                case 65: key = 136; break;
                case 66: key = 47; break;
                case 67: key = 80; break;
                case 68: key = 29; break;
                case 69: key = 150; break;
                case 70: key = 73; break;
                case 71: key = 251; break;
                case 72: key = 157; break;
                case 73: key = 216; break;
                case 74: key = 92; break;
                case 75: key = 164; break;
                case 76: key = 127; break;
                case 77: key = 0; break;
                case 78: key = 229; break;
                case 79: key = 175; break;
                case 80: key = 249; break;
                case 81: key = 167; break;
                case 82: key = 244; break;
                case 83: key = 25; break;
                case 84: key = 212; break;
                case 85: key = 235; break;
                case 86: key = 163; break;
                case 87: key = 58; break;
                case 88: key = 116; break;
                case 89: key = 94; break;
                case 90: key = 33; break;
                case 91: key = 239; break;
                case 92: key = 32; break;
                case 93: key = 151; break;
                case 94: key = 245; break;
                case 95: key = 153; break;
                case 96: key = 192; break;
                case 97: key = 96; break;
                case 98: key = 227; break;
                case 99: key = 44; break;
                case 100: key = 206; break;
                case 101: key = 68; break;
                case 102: key = 40; break;
                case 103: key = 179; break;
                case 104: key = 110; break;
                case 105: key = 12; break;
                case 106: key = 60; break;
                case 107: key = 125; break;
                case 108: key = 237; break;
                case 109: key = 79; break;
                case 110: key = 217; break;
                case 111: key = 196; break;
                case 112: key = 111; break;
                case 113: key = 102; break;
                case 114: key = 30; break;
                case 115: key = 55; break;
                case 116: key = 7; break;
                case 117: key = 66; break;
                case 118: key = 252; break;
                case 119: key = 100; break;
                case 120: key = 10; break;
                case 121: key = 123; break;
                case 122: key = 141; break;
                case 123: key = 132; break;
                case 124: key = 103; break;
                case 125: key = 77; break;
                case 126: key = 214; break;
                case 127: key = 138; break;
                case 128: key = 187; break;
                case 129: key = 208; break;
                case 130: key = 170; break;
                case 131: key = 69; break;
                case 132: key = 31; break;
                case 133: key = 101; break;
                case 134: key = 112; break;
                case 135: key = 122; break;
                case 136: key = 5; break;
                case 137: key = 184; break;
                case 138: key = 99; break;
                case 139: key = 143; break;
                case 140: key = 203; break;
                case 141: key = 117; break;
                case 142: key = 165; break;
                case 143: key = 37; break;
                case 144: key = 83; break;
                case 145: key = 172; break;
                case 146: key = 188; break;
                case 147: key = 185; break;
                case 148: key = 108; break;
                case 149: key = 45; break;
                case 150: key = 134; break;
                case 151: key = 23; break;
                case 152: key = 13; break;
                case 153: key = 120; break;
                case 154: key = 67; break;
                case 155: key = 53; break;
                case 156: key = 27; break;
                case 157: key = 161; break;
                case 158: key = 48; break;
                case 159: key = 131; break;
                case 160: key = 255; break;
                case 161: key = 129; break;
                case 162: key = 168; break;
                case 163: key = 178; break;
                case 164: key = 115; break;
                case 165: key = 64; break;
                case 166: key = 155; break;
                case 167: key = 169; break;
                case 168: key = 62; break;
                case 169: key = 236; break;
                case 170: key = 63; break;
                case 171: key = 160; break;
                case 172: key = 195; break;
                case 173: key = 215; break;
                case 174: key = 135; break;
                case 175: key = 152; break;
                case 176: key = 137; break;
                case 177: key = 190; break;
                case 178: key = 1; break;
                case 179: key = 15; break;
                case 180: key = 202; break;
                case 181: key = 173; break;
                case 182: key = 59; break;
                case 183: key = 8; break;
                case 184: key = 241; break;
                case 185: key = 82; break;
                case 186: key = 211; break;
                case 187: key = 180; break;
                case 188: key = 28; break;
                case 189: key = 193; break;
                case 190: key = 148; break;
                case 191: key = 242; break;
                case 192: key = 17; break;
                case 193: key = 191; break;
                case 194: key = 118; break;
                case 195: key = 154; break;
                case 196: key = 142; break;
                case 197: key = 36; break;
                case 198: key = 113; break;
                case 199: key = 50; break;
                case 200: key = 49; break;
                case 201: key = 250; break;
                case 202: key = 166; break;
                case 203: key = 121; break;
                case 204: key = 106; break;
                case 205: key = 20; break;
                case 206: key = 145; break;
                case 207: key = 70; break;
                case 208: key = 159; break;
                case 209: key = 198; break;
                case 210: key = 78; break;
                case 211: key = 6; break;
                case 212: key = 22; break;
                case 213: key = 98; break;
                case 214: key = 240; break;
                case 215: key = 105; break;
                case 216: key = 232; break;
                case 217: key = 46; break;
                case 218: key = 238; break;
                case 219: key = 156; break;
                case 220: key = 74; break;
                case 221: key = 104; break;
                case 222: key = 87; break;
                case 223: key = 174; break;
                case 224: key = 177; break;
                case 225: key = 85; break;
                case 226: key = 147; break;
                case 227: key = 14; break;
                case 228: key = 41; break;
                case 229: key = 72; break;
                case 230: key = 130; break;
                case 231: key = 126; break;
                case 232: key = 254; break;
                case 233: key = 248; break;
                case 234: key = 39; break;
                case 235: key = 234; break;
                case 236: key = 201; break;
                case 237: key = 149; break;
                case 238: key = 51; break;
                case 239: key = 26; break;
                case 240: key = 21; break;
                case 241: key = 93; break;
                case 242: key = 76; break;
                case 243: key = 182; break;
                case 244: key = 34; break;
                case 245: key = 231; break;
                case 246: key = 222; break;
                case 247: key = 16; break;
                case 248: key = 9; break;
                case 249: key = 230; break;
                case 250: key = 124; break;
                case 251: key = 176; break;
                case 252: key = 199; break;
                case 253: key = 24; break;
                case 254: key = 89; break;
                default: key = 91;
            }
            int mixed = maskKey ^ seed;
            int kl = (mixed & 0xFF) - key;
            if (kl < 0) {
                kl += 256;
            }
            int kh = ((mixed & 0xFFFF) >>> 8) - key;
            if (kh < 0) {
                kh += 256;
            }
            // Even and odd positions each use their own rolling mask
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ kl);
                    kl = ((kl >>> 3 | kl << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ kh);
                    kh = ((kh >>> 3 | kh << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0006';
        int row = -1;
        int key = 66;
        boolean secondBlock = false;

        // Decode 14 string literals stored as length-prefixed chunks in two blocks
        while (true) {
            row++;
            char[] chunk = data.substring(row, row + chunkLength).toCharArray();
            int j = 0;
            do {
                int mix;
                switch (j % 7) {
                    case 0:
                        mix = 99;
                        break;
                    case 1:
                        mix = 8;
                        break;
                    case 2:
                        mix = 123;
                        break;
                    case 3:
                        mix = 29;
                        break;
                    case 4:
                        mix = 54;
                        break;
                    case 5:
                        mix = 126;
                        break;
                    default:
                        mix = 10;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (key ^ mix));
                j++;
            } while (j < chunk.length);
            strings[count++] = new String(chunk).intern();
            if ((row += chunkLength) < dataLength) {
                chunkLength = data.charAt(row);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            row = -1;
            key = 18;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[14];
    }
}
