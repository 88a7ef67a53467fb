package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.common.base.BaseEntity;
import com.intellij.ide.licensing.LicenseException;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import org.jetbrains.annotations.NotNull;

public final class LicenseInfo extends BaseEntity implements ComplexNode {
    @NotNull
    private final String productCode;
    @NotNull
    private final String licensee;
    @NotNull
    private final Date issueDate;
    @NotNull
    private final Date expiryDate;
    private final LicenseValidator key;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[14];
        int idx = 0;
        String charString = "";
        int charStringLength = ""
                .length();
        char length = '\u0006';
        int keyPtr = -1;
        outer:
        while (true) {
            int keyNum = 114;
            keyPtr++;
            String eString = charString.substring(keyPtr, keyPtr + length);
            int groupMask = -1;
            while (true) {
                char[] chars = eString.toCharArray();
                int pos = 0;
                do {
                    int step;
                    switch (pos % 7) {
                        case 0:
                            step = 45;
                            break;
                        case 1:
                            step = 48;
                            break;
                        case 2:
                            step = 41;
                            break;
                        case 3:
                            step = 111;
                            break;
                        case 4:
                            step = 10;
                            break;
                        case 5:
                            step = 64;
                            break;
                        default:
                            step = 122;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (keyNum ^ step));
                    pos++;
                } while (pos < chars.length);
                String decoded = new String(chars).intern();
                switch (groupMask) {
                    case 0:
                        strings[idx++] = decoded;
                        keyPtr += length;
                        if (keyPtr < charStringLength) {
                            length = charString.charAt(keyPtr);
                            break;
                        }
                        encodedStrings = strings;
                        decodedStrings = new String[14];
                        break outer;
                    default:
                        strings[idx++] = decoded;
                        keyPtr += length;
                        if (keyPtr < charStringLength) {
                            length = charString.charAt(keyPtr);
                            continue outer;
                        }
                        // switch over to the second group of encoded strings
                        charString = "";
                        charStringLength = ""
                                .length();
                        length = '\u0015';
                        keyPtr = -1;
                        break;
                }
                keyNum = 51;
                keyPtr++;
                eString = charString.substring(keyPtr, keyPtr + length);
                groupMask = 0;
            }
        }
    }

    public LicenseInfo(@NotNull String productCode, @NotNull long seed, @NotNull String licensee, @NotNull Date issueDate, Date expiryDate)
            throws LicenseException {
        long validatorKey = seed ^ 0x24334be74ff1L;
        int charResolved = (int) (validatorKey >>> 48);
        int factorsResolved = (int) (validatorKey << 16 >>> 32);
        int saltResolved = (int) (validatorKey << 48 >>> 48);
        long extractKey = seed ^ 0x2706e6e54be4L;
        long errorKey = seed ^ 0x2a5d10e20df3L;
        int errorChar = (int) (errorKey >>> 48);
        int errorMid = (int) (errorKey << 16 >>> 32);
        int errorLow = (int) (errorKey << 48 >>> 48);
        long parseKey = seed ^ 0x12527a3b988L;
        long typeKey = seed ^ 0xffdfb510d6L;
        long payloadKey = seed ^ 0x720cbae7588bL;
        long publicKeyKey = seed ^ 0x38b26ec8fbeeL;
        long verifyKey = seed ^ 0x162954f21613L;
        int[] flags = AgreementHolder.getFlags();
        if (productCode == null) {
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
            this.productCode = productCode;
            this.licensee = licensee;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            Object[] seedArgs = ReflectionAccessor.noArgs();
            Method seedMethod = ReflectionAccessor.method(-7916582317061240742L, seed);
            long randomSeed;
            try {
                randomSeed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(randomSeed);
            Object[] randomArgs = ReflectionAccessor.noArgs();
            Method randomMethod = ReflectionAccessor.method(-8036560430929864222L, seed);
            int randomFlag;
            try {
                randomFlag = ((Boolean) randomMethod.invoke(random, randomArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int rejected = randomFlag;
            if (seed >= 0L && flags != null && rejected != 0) {
                // check the product code after mapping it through the resolved function
                Object[] proxyArgs = ReflectionAccessor.args(null, new Class[]{Function.class},
                        ReflectionAccessor.field(-8036525060397956198L, seed).get(null));
                Method proxyMethod = ReflectionAccessor.method(-7928491362303122731L, seed);
                Object proxy;
                try {
                    proxy = proxyMethod.invoke(null, proxyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = Function.class.cast(proxy);
                Object[] applyArgs = ReflectionAccessor.args(productCode);
                Method applyMethod = ReflectionAccessor.method(-7857396844486236424L, seed);
                Object mapped;
                try {
                    mapped = applyMethod.invoke(function, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicenseValidator mappedValidator = new LicenseValidator((char) charResolved, factorsResolved, mapped, saltResolved);
                Object[] checkArgs = ReflectionAccessor.args(extractKey, new DefaultRegistry());
                Method checkMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
                Object checked;
                try {
                    checked = checkMethod.invoke(mappedValidator, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rejected = Boolean.TRUE.equals(checked) ? 1 : 0;
            }
            if (rejected != 0) {
                throw new LicenseException("", (char) errorChar, errorMid, errorLow);
            }
            LicenseValidator validator = new LicenseValidator((char) charResolved, factorsResolved, productCode, saltResolved);
            Object[] extractArgs = ReflectionAccessor.args(extractKey, new DefaultRegistry());
            Method extractMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
            Object extracted;
            try {
                extracted = extractMethod.invoke(validator, extractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (extracted != Boolean.TRUE) {
                    throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                }
                Object[] dateArgs = ReflectionAccessor.args(extractKey, new DateProvider());
                Method dateMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
                try {
                    extracted = dateMethod.invoke(validator, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = ReflectionAccessor.args(String.valueOf(extracted), parseKey);
            Method parseMethod = ReflectionAccessor.method(-7947764054960591177L, seed);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionAccessor.args(parsed, typeKey);
            Method typeMethod = ReflectionAccessor.method(-8036451006555119561L, seed);
            char licenseType;
            try {
                licenseType = (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int state = "".charAt(0);
            if (seed > 0L && flags != null) {
                if (state != licenseType) {
                    // any other license type must carry a verified signed payload
                    int expectedType = "".charAt(0);
                    if (expectedType != licenseType) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                    Object[] defaultsArgs = ReflectionAccessor.args(extractKey, new DefaultsProvider());
                    Method defaultsMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
                    Object defaults;
                    try {
                        defaults = defaultsMethod.invoke(validator, defaultsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!Boolean.TRUE.equals(defaults)) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                    Object[] signedArgs = ReflectionAccessor.args(extractKey, new ArgHolder());
                    Method signedMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
                    Object signed;
                    try {
                        signed = signedMethod.invoke(validator, signedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String signedText = String.valueOf(signed);
                    if (!signedText.startsWith(decodeString(1479256020 + (char) -20281,
                            1479256020 + (char) -20721, (int) seed))) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                    int separator = signedText.indexOf(58,
                            decodeString(1479256020 + (char) -20282,
                            1479256020 + (char) -31741, (int) seed).length());
                    if (separator <= decodeString(1479256020 + (char) -20282,
                            1479256020 + (char) -31741, (int) seed).length()) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                    Object[] decoderArgs = ReflectionAccessor.noArgs();
                    Method decoderMethod = ReflectionAccessor.method(-8036922037664738119L, seed);
                    Object decoder;
                    try {
                        decoder = decoderMethod.invoke(null, decoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] decodeArgs = ReflectionAccessor.args(signedText.substring(decodeString(1479256020
                            + (char) -20282, 1479256020 + (char) -31741, (int) seed)
                            .length(), separator).getBytes(StandardCharsets.UTF_8));
                    Method decodeMethod = ReflectionAccessor.method(-7910342919762037339L, seed);
                    byte[] keyBytes;
                    try {
                        keyBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    EncryptedPayload payload = new EncryptedPayload(this, payloadKey, keyBytes);
                    Object[] publicKeyArgs = ReflectionAccessor.args(publicKeyKey);
                    Method publicKeyMethod = ReflectionAccessor.method(-8036837948002288935L, seed);
                    String publicKey;
                    try {
                        publicKey = (String) publicKeyMethod.invoke(null, publicKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionAccessor.args(verifyKey, payload,
                            publicKey.getBytes(StandardCharsets.UTF_8));
                    Method verifyMethod = ReflectionAccessor.method(-8036799674756516718L, seed);
                    boolean verified;
                    try {
                        verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (seed > 0L && !verified) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                }
                state = randomFlag;
            }
            if (flags != null) {
                if (state == 0) {
                    // recheck the product code after mapping it through the resolved function
                    Object[] proxyArgs = ReflectionAccessor.args(null, new Class[]{Function.class},
                            ReflectionAccessor.field(-8036525060397956198L, seed).get(null));
                    Method proxyMethod = ReflectionAccessor.method(-7928491362303122731L, seed);
                    Object proxy;
                    try {
                        proxy = proxyMethod.invoke(null, proxyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = Function.class.cast(proxy);
                    Object[] applyArgs = ReflectionAccessor.args(productCode);
                    Method applyMethod = ReflectionAccessor.method(-7857396844486236424L, seed);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    LicenseValidator mappedValidator = new LicenseValidator((char) charResolved, factorsResolved, mapped, saltResolved);
                    Object[] checkArgs = ReflectionAccessor.args(extractKey, new DefaultRegistry());
                    Method checkMethod = ReflectionAccessor.method(-7917904325856879436L, seed);
                    Object checked;
                    try {
                        checked = checkMethod.invoke(mappedValidator, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (Boolean.TRUE.equals(checked)) {
                        throw new LicenseException("", (char) errorChar, errorMid, errorLow);
                    }
                }
            } else if (state != 0) {
                throw new LicenseException("", (char) errorChar, errorMid, errorLow);
            }
            this.key = validator;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public String getProductCode(long seed) {
        try {
            String value = (String) ReflectionAccessor.field(-2015853253248541807L, seed).get(this);
            if (seed > 0L && value == null) {
                Object[] errorArgs = ReflectionAccessor.args(3);
                Method errorMethod = ReflectionAccessor.method(-2015746873592810983L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public LicenseValidator getKey(char keyHigh, int keyMid, int keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            LicenseValidator value = (LicenseValidator) ReflectionAccessor.field(-8665312976155524026L, seed).get(this);
            if (value == null) {
                Object[] errorArgs = ReflectionAccessor.args(4);
                Method errorMethod = ReflectionAccessor.method(-8665798045054856797L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public String getLicensee(long seed) {
        try {
            String value = (String) ReflectionAccessor.field(758569443046992296L, seed).get(this);
            if (seed > 0L && value == null) {
                Object[] errorArgs = ReflectionAccessor.args(5);
                Method errorMethod = ReflectionAccessor.method(758455252915231897L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Date getExpiryDate(long seed) {
        try {
            Date value = (Date) ReflectionAccessor.field(4581296616571774031L, seed).get(this);
            if (seed > 0L && value == null) {
                Object[] errorArgs = ReflectionAccessor.args(6);
                Method errorMethod = ReflectionAccessor.method(4582335595123943816L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean checkLicense(long seed) {
        try {
            Object[] activeArgs = ReflectionAccessor.args(true, seed ^ 0x52c56cbaff73L);
            Method activeMethod = ReflectionAccessor.method(4237426216824242662L, seed);
            try {
                return (Boolean) activeMethod.invoke(this, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isActive(boolean boolResolved, long seed) {
        try {
            long nameKey = seed ^ 0xdb60877cf3aL;
            long recordKey = seed ^ 0x42cee57233b6L;
            long extractKey = seed ^ 0x23e79e451e2dL;
            int[] flags = AgreementHolder.getFlags();
            Object validator = ReflectionAccessor.field(-4197662803576977850L, seed).get(this);
            Object[] nameArgs = ReflectionAccessor.args(nameKey);
            Method nameMethod = ReflectionAccessor.method(-4197523982504910941L, seed);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] recordArgs = ReflectionAccessor.args(extractKey,
                    new LicenseRecord(name, (Date) ReflectionAccessor.field(-4197585420546646428L, seed).get(this),
                    (Date) ReflectionAccessor.field(-4197429002939921712L, seed).get(this), recordKey, boolResolved));
            Method recordMethod = ReflectionAccessor.method(-4047338490912454275L, seed);
            Object result;
            try {
                result = recordMethod.invoke(validator, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean active = Boolean.TRUE.equals(result);
            if (flags != null) {
                active = !active;
            }
            return active;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Date getIssueDate(char keyHigh, int keyMid, int keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = seed ^ 0x3b19cf56d5edL;
            long parseKey = seed ^ 0x30de1f68c0a3L;
            long extractKey = seed ^ 0x1548596404faL;
            Object validator = ReflectionAccessor.field(-2348115639118488431L, seed).get(this);
            Object[] nameArgs = ReflectionAccessor.args(nameKey);
            Method nameMethod = ReflectionAccessor.method(-2348538683684190860L, seed);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = ReflectionAccessor.args(extractKey, new DateParser(name, parseKey));
            Method dateMethod = ReflectionAccessor.method(-2520958362522954838L, seed);
            Object result;
            try {
                result = dateMethod.invoke(validator, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public String getDisplayName(long seed) {
        try {
            Object[] nameArgs = ReflectionAccessor.args(seed ^ 0x68f434334d0bL);
            Method nameMethod = ReflectionAccessor.method(-1919088690595348246L, seed);
            try {
                return (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private char selectCharacter(char keyHigh, int keyMid, int keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long validatorKey = seed ^ 0x37eb9096e504L;
            int validatorHigh = (int) (validatorKey >>> 48);
            int validatorMid = (int) (validatorKey << 16 >>> 32);
            int validatorLow = (int) (validatorKey << 48 >>> 48);
            long extractKey = seed ^ 0x6c25db95b929L;
            long parseKey = seed ^ 0x4a061ad34b45L;
            long typeKey = seed ^ 0x30f8b3aff832L;
            Object[] validatorArgs = ReflectionAccessor.args((char) validatorHigh, validatorMid, validatorLow);
            Method validatorMethod = ReflectionAccessor.method(7114454338927332713L, seed);
            Object validator;
            try {
                validator = validatorMethod.invoke(this, validatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] extractArgs = ReflectionAccessor.args(extractKey, new DateProvider());
            Method extractMethod = ReflectionAccessor.method(6976279044924206713L, seed);
            Object extracted;
            try {
                extracted = extractMethod.invoke(validator, extractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionAccessor.args(String.valueOf(extracted), parseKey);
            Method parseMethod = ReflectionAccessor.method(7169332103669374074L, seed);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionAccessor.args(typeKey, parsed);
            Method typeMethod = ReflectionAccessor.method(7169544283106014879L, seed);
            try {
                return (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isFlagSet(long seed) {
        try {
            long typeKey = seed ^ 0x74a2510974edL;
            int typeHigh = (int) (typeKey >>> 48);
            int typeMid = (int) (typeKey << 16 >>> 32);
            int typeLow = (int) (typeKey << 48 >>> 48);
            int[] flags = AgreementHolder.getFlags();
            Object[] typeArgs = ReflectionAccessor.args((char) typeHigh, typeMid, typeLow);
            Method typeMethod = ReflectionAccessor.method(1609108650430007962L, seed);
            char type;
            try {
                type = (Character) typeMethod.invoke(this, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                type = type == 'E' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isVerified(long seed) {
        try {
            long typeKey = seed ^ 0x51a566f3d101L;
            int typeHigh = (int) (typeKey >>> 48);
            int typeMid = (int) (typeKey << 16 >>> 32);
            int typeLow = (int) (typeKey << 48 >>> 48);
            int[] flags = AgreementHolder.getFlags();
            Object[] typeArgs = ReflectionAccessor.args((char) typeHigh, typeMid, typeLow);
            Method typeMethod = ReflectionAccessor.method(-5496477533730164874L, seed);
            char type;
            try {
                type = (Character) typeMethod.invoke(this, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                type = type == 'F' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isExpired(long seed) {
        try {
            long extractKey = seed ^ 0xf0e9ba8830cL;
            Object validator = ReflectionAccessor.field(6386046008702344039L, seed).get(this);
            Object[] checkArgs = ReflectionAccessor.args(extractKey, new BooleanCheck());
            Method checkMethod = ReflectionAccessor.method(6554386721348801628L, seed);
            Object result;
            try {
                result = checkMethod.invoke(validator, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(result);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isPerpetual(long seed) {
        try {
            long typeKey = seed ^ 0x4f128633c313L;
            int typeHigh = (int) (typeKey >>> 48);
            int typeMid = (int) (typeKey << 16 >>> 32);
            int typeLow = (int) (typeKey << 48 >>> 48);
            int[] flags = AgreementHolder.getFlags();
            Object[] typeArgs = ReflectionAccessor.args((char) typeHigh, typeMid, typeLow);
            Method typeMethod = ReflectionAccessor.method(-6797470629477401244L, seed);
            char type;
            try {
                type = (Character) typeMethod.invoke(this, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                type = type == 'P' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isRestricted(char keyHigh, int keyMid, int keyLow) {
        return false;
    }

    @Override
    public boolean isOffline(long seed) {
        try {
            long typeKey = seed ^ 0x2aef6090f51cL;
            int typeHigh = (int) (typeKey >>> 48);
            int typeMid = (int) (typeKey << 16 >>> 32);
            int typeLow = (int) (typeKey << 48 >>> 48);
            int[] flags = AgreementHolder.getFlags();
            Object[] typeArgs = ReflectionAccessor.args((char) typeHigh, typeMid, typeLow);
            Method typeMethod = ReflectionAccessor.method(-7519342834580059285L, seed);
            char type;
            try {
                type = (Character) typeMethod.invoke(this, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                type = type == 'O' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public int getSeats(long seed) {
        return 0;
    }

    @Override
    public Date resolveDate(long seed) {
        try {
            long extractKey = seed ^ 0x4696dc42596cL;
            long dateKey = seed ^ 0x2052ae569743L;
            int dateHigh = (int) (dateKey >>> 48);
            int dateMid = (int) (dateKey << 16 >>> 32);
            int dateLow = (int) (dateKey << 48 >>> 48);
            int[] flags = AgreementHolder.getFlags();
            Object validator = ReflectionAccessor.field(-9007337128091467513L, seed).get(this);
            Object[] extractArgs = ReflectionAccessor.args(extractKey, new DateProvider());
            Method extractMethod = ReflectionAccessor.method(-9181271292880187844L, seed);
            Object extracted;
            try {
                extracted = extractMethod.invoke(validator, extractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionAccessor.args((char) dateHigh, dateMid, String.valueOf(extracted), dateLow);
            Method parseMethod = ReflectionAccessor.method(-9007970108912776327L, seed);
            Date calculatedDate;
            try {
                calculatedDate = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return calculatedDate;
            }
            return calculatedDate != null ? calculatedDate : new Date();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void raiseError(int subError) {
        long seed = 23950339295328L;
        int[] flags = AgreementHolder.getFlags();
        String pattern;
        switch (subError) {
            case 3:
            case 4:
            case 5:
            case 6:
                pattern = decodeString(-1601675400 - -9247, -1601675400 - -25435, (int) seed);
                break;
            default:
                pattern = decodeString(-1601675400 - -9246, -1601675400 - -8977, (int) seed);
                break;
        }
        int argsCount = subError;
        if (flags != null) {
            switch (argsCount) {
                case 3:
                case 4:
                case 5:
                case 6:
                    argsCount = 2;
                    break;
                default:
                    argsCount = 3;
                    break;
            }
        }
        Object[] args = new Object[argsCount];
        if (flags != null) {
            switch (subError) {
                case 1:
                    args[0] = decodeString(-1601675400 - -9241, 1601675400 - 13132, (int) seed);
                    break;
                case 2:
                    args[0] = decodeString(-1601675400 - -9242, -1601675400 - -26289, (int) seed);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    args[0] = decodeString(-1601675400 - -9243, -1601675400 - -31933, (int) seed);
                    break;
                default:
                    args[0] = decodeString(-1601675400 - -9240, -1601675400 - -(char) -31515, (int) seed);
                    break;
            }
        }
        // without flags every branch falls through to the last assignment
        switch (subError) {
            default:
                args[1] = decodeString(-1601675400 - -9252, 1601675400 - 22147, (int) seed);
                if (flags != null) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1601675400 - -9253, 1601675400 - (char) -30802, (int) seed);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = decodeString(-1601675400 - -9254, 1601675400 - 27258, (int) seed);
                if (flags != null) {
                    break;
                }
            case 5:
                args[1] = decodeString(-1601675400 - -9255, 1601675400 - 16039, (int) seed);
                if (flags != null) {
                    break;
                }
            case 6:
                args[1] = decodeString(-1601675400 - -9248, -1601675400 - -25816, (int) seed);
                break;
        }
        switch (subError) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                args[2] = decodeString(-1601675400 - -9249, 1601675400 - 32042, (int) seed);
                break;
        }
        String messageStr = String.format(pattern, args);
        switch (subError) {
            case 3:
            case 4:
            case 5:
            case 6:
                throw new IllegalStateException(messageStr);
            default:
                throw new IllegalArgumentException(messageStr);
        }
    }

    private static String decodeString(int indexKey, int cipherKey, int seed) {
        int index = (indexKey ^ seed ^ 0xffffcbf4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] result = encodedStrings[index].toCharArray();
            int i;
            switch (result[0] & 0xff) {
                case 0:
                    i = 250;
                    break;
                case 1:
                    i = 84;
                    break;
                case 2:
                    i = 104;
                    break;
                case 3:
                    i = 199;
                    break;
                case 4:
                    i = 35;
                    break;
                case 5:
                    i = 198;
                    break;
                case 6:
                    i = 129;
                    break;
                case 7:
                    i = 27;
                    break;
                case 8:
                    i = 187;
                    break;
                case 9:
                    i = 221;
                    break;
                case 10:
                    i = 30;
                    break;
                case 11:
                    i = 21;
                    break;
                case 12:
                    i = 248;
                    break;
                case 13:
                    i = 171;
                    break;
                case 14:
                    i = 152;
                    break;
                case 15:
                    i = 251;
                    break;
                case 16:
                    i = 177;
                    break;
                case 17:
                    i = 222;
                    break;
                case 18:
                    i = 48;
                    break;
                case 19:
                    i = 91;
                    break;
                case 20:
                    i = 196;
                    break;
                case 21:
                    i = 206;
                    break;
                case 22:
                    i = 161;
                    break;
                case 23:
                    i = 227;
                    break;
                case 24:
                    i = 194;
                    break;
                case 25:
                    i = 138;
                    break;
                case 26:
                    i = 28;
                    break;
                case 27:
                    i = 107;
                    break;
                case 28:
                    i = 216;
                    break;
                case 29:
                    i = 17;
                    break;
                case 30:
                    i = 43;
                    break;
                case 31:
                    i = 20;
                    break;
                case 32:
                    i = 78;
                    break;
                case 33:
                    i = 13;
                    break;
                case 34:
                    i = 96;
                    break;
                case 35:
                    i = 240;
                    break;
                case 36:
                    i = 213;
                    break;
                case 37:
                    i = 215;
                    break;
                case 38:
                    i = 130;
                    break;
                case 39:
                    i = 16;
                    break;
                case 40:
                    i = 137;
                    break;
                case 41:
                    i = 127;
                    break;
                case 42:
                    i = 33;
                    break;
                case 43:
                    i = 132;
                    break;
                case 44:
                    i = 209;
                    break;
                case 45:
                    i = 247;
                    break;
                case 46:
                    i = 69;
                    break;
                case 47:
                    i = 157;
                    break;
                case 48:
                    i = 119;
                    break;
                case 49:
                    i = 202;
                    break;
                case 50:
                    i = 100;
                    break;
                case 51:
                    i = 228;
                    break;
                case 52:
                    i = 116;
                    break;
                case 53:
                    i = 98;
                    break;
                case 54:
                    i = 46;
                    break;
                case 55:
                    i = 99;
                    break;
                case 56:
                    i = 245;
                    break;
                case 57:
                    i = 113;
                    break;
                case 58:
                    i = 151;
                    break;
                case 59:
                    i = 101;
                    break;
                case 60:
                    i = 135;
                    break;
                case 61:
                    i = 208;
                    break;
                case 62:
                    i = 80;
                    break;
                case 63:
                    i = 249;
                    break;
                case 64:
                    i = 214;
                    break;
                case 65:
                    i = 141;
                    break;
                case 66:
                    i = 197;
                    break;
                case 67:
                    i = 105;
                    break;
                case 68:
                    i = 1;
                    break;
                case 69:
                    i = 55;
                    break;
                case 70:
                    i = 44;
                    break;
                case 71:
                    i = 191;
                    break;
                case 72:
                    i = 23;
                    break;
                case 73:
                    i = 103;
                    break;
                case 74:
                    i = 253;
                    break;
                case 75:
                    i = 19;
                    break;
                case 76:
                    i = 123;
                    break;
                case 77:
                    i = 36;
                    break;
                case 78:
                    i = 189;
                    break;
                case 79:
                    i = 51;
                    break;
                case 80:
                    i = 163;
                    break;
                case 81:
                    i = 97;
                    break;
                case 82:
                    i = 64;
                    break;
                case 83:
                    i = 66;
                    break;
                case 84:
                    i = 175;
                    break;
                case 85:
                    i = 4;
                    break;
                case 86:
                    i = 34;
                    break;
                case 87:
                    i = 117;
                    break;
                case 88:
                    i = 90;
                    break;
                case 89:
                    i = 115;
                    break;
                case 90:
                    i = 239;
                    break;
                case 91:
                    i = 54;
                    break;
                case 92:
                    i = 131;
                    break;
                case 93:
                    i = 147;
                    break;
                case 94:
                    i = 176;
                    break;
                case 95:
                    i = 85;
                    break;
                case 96:
                    i = 24;
                    break;
                case 97:
                    i = 182;
                    break;
                case 98:
                    i = 232;
                    break;
                case 99:
                    i = 5;
                    break;
                case 100:
                    i = 12;
                    break;
                case 101:
                    i = 76;
                    break;
                case 102:
                    i = 86;
                    break;
                case 103:
                    i = 146;
                    break;
                case 104:
                    i = 136;
                    break;
                case 105:
                    i = 122;
                    break;
                case 106:
                    i = 31;
                    break;
                case 107:
                    i = 174;
                    break;
                case 108:
                    i = 73;
                    break;
                case 109:
                    i = 226;
                    break;
                case 110:
                    i = 140;
                    break;
                case 111:
                    i = 40;
                    break;
                case 112:
                    i = 205;
                    break;
                case 113:
                    i = 211;
                    break;
                case 114:
                    i = 53;
                    break;
                case 115:
                    i = 18;
                    break;
                case 116:
                    i = 124;
                    break;
                case 117:
                    i = 32;
                    break;
                case 118:
                    i = 184;
                    break;
                case 119:
                    i = 68;
                    break;
                case 120:
                    i = 26;
                    break;
                case 121:
                    i = 236;
                    break;
                case 122:
                    i = 153;
                    break;
                case 123:
                    i = 192;
                    break;
                case 124:
                    i = 58;
                    break;
                case 125:
                    i = 63;
                    break;
                case 126:
                    i = 52;
                    break;
                case 127:
                    i = 109;
                    break;
                case 128:
                    i = 252;
                    break;
                case 129:
                    i = 170;
                    break;
                case 130:
                    i = 168;
                    break;
                case 131:
                    i = 246;
                    break;
                case 132:
                    i = 8;
                    break;
                case 133:
                    i = 0;
                    break;
                case 134:
                    i = 9;
                    break;
                case 135:
                    i = 164;
                    break;
                case 136:
                    i = 241;
                    break;
                case 137:
                    i = 67;
                    break;
                case 138:
                    i = 231;
                    break;
                case 139:
                    i = 87;
                    break;
                case 140:
                    i = 92;
                    break;
                case 141:
                    i = 156;
                    break;
                case 142:
                    i = 38;
                    break;
                case 143:
                    i = 114;
                    break;
                case 144:
                    i = 25;
                    break;
                case 145:
                    i = 56;
                    break;
                case 146:
                    i = 149;
                    break;
                case 147:
                    i = 71;
                    break;
                case 148:
                    i = 110;
                    break;
                case 149:
                    i = 225;
                    break;
                case 150:
                    i = 79;
                    break;
                case 151:
                    i = 220;
                    break;
                case 152:
                    i = 243;
                    break;
                case 153:
                    i = 126;
                    break;
                case 154:
                    i = 172;
                    break;
                case 155:
                    i = 219;
                    break;
                case 156:
                    i = 165;
                    break;
                case 157:
                    i = 159;
                    break;
                case 158:
                    i = 238;
                    break;
                case 159:
                    i = 121;
                    break;
                case 160:
                    i = 158;
                    break;
                case 161:
                    i = 72;
                    break;
                case 162:
                    i = 142;
                    break;
                case 163:
                    i = 235;
                    break;
                case 164:
                    i = 125;
                    break;
                case 165:
                    i = 180;
                    break;
                case 166:
                    i = 204;
                    break;
                case 167:
                    i = 95;
                    break;
                case 168:
                    i = 242;
                    break;
                case 169:
                    i = 223;
                    break;
                case 170:
                    i = 102;
                    break;
                case 171:
                    i = 186;
                    break;
                case 172:
                    i = 108;
                    break;
                case 173:
                    i = 45;
                    break;
                case 174:
                    i = 178;
                    break;
                case 175:
                    i = 111;
                    break;
                case 176:
                    i = 6;
                    break;
                case 177:
                    i = 173;
                    break;
                case 178:
                    i = 212;
                    break;
                case 179:
                    i = 106;
                    break;
                case 180:
                    i = 183;
                    break;
                case 181:
                    i = 193;
                    break;
                case 182:
                    i = 169;
                    break;
                case 183:
                    i = 145;
                    break;
                case 184:
                    i = 150;
                    break;
                case 185:
                    i = 14;
                    break;
                case 186:
                    i = 201;
                    break;
                case 187:
                    i = 29;
                    break;
                case 188:
                    i = 37;
                    break;
                case 189:
                    i = 42;
                    break;
                case 190:
                    i = 230;
                    break;
                case 191:
                    i = 234;
                    break;
                case 192:
                    i = 94;
                    break;
                case 193:
                    i = 74;
                    break;
                case 194:
                    i = 254;
                    break;
                case 195:
                    i = 15;
                    break;
                case 196:
                    i = 255;
                    break;
                case 197:
                    i = 88;
                    break;
                case 198:
                    i = 167;
                    break;
                case 199:
                    i = 185;
                    break;
                case 200:
                    i = 60;
                    break;
                case 201:
                    i = 195;
                    break;
                case 202:
                    i = 128;
                    break;
                case 203:
                    i = 237;
                    break;
                case 204:
                    i = 133;
                    break;
                case 205:
                    i = 77;
                    break;
                case 206:
                    i = 244;
                    break;
                case 207:
                    i = 11;
                    break;
                case 208:
                    i = 229;
                    break;
                case 209:
                    i = 162;
                    break;
                case 210:
                    i = 82;
                    break;
                case 211:
                    i = 10;
                    break;
                case 212:
                    i = 50;
                    break;
                case 213:
                    i = 160;
                    break;
                case 214:
                    i = 57;
                    break;
                case 215:
                    i = 218;
                    break;
                case 216:
                    i = 59;
                    break;
                case 217:
                    i = 120;
                    break;
                case 218:
                    i = 65;
                    break;
                case 219:
                    i = 7;
                    break;
                case 220:
                    i = 134;
                    break;
                case 221:
                    i = 49;
                    break;
                case 222:
                    i = 41;
                    break;
                case 223:
                    i = 62;
                    break;
                case 224:
                    i = 22;
                    break;
                case 225:
                    i = 188;
                    break;
                case 226:
                    i = 181;
                    break;
                case 227:
                    i = 155;
                    break;
                case 228:
                    i = 154;
                    break;
                case 229:
                    i = 83;
                    break;
                case 230:
                    i = 190;
                    break;
                case 231:
                    i = 47;
                    break;
                case 232:
                    i = 70;
                    break;
                case 233:
                    i = 118;
                    break;
                case 234:
                    i = 61;
                    break;
                case 235:
                    i = 143;
                    break;
                case 236:
                    i = 144;
                    break;
                case 237:
                    i = 93;
                    break;
                case 238:
                    i = 81;
                    break;
                case 239:
                    i = 112;
                    break;
                case 240:
                    i = 207;
                    break;
                case 241:
                    i = 179;
                    break;
                case 242:
                    i = 224;
                    break;
                case 243:
                    i = 217;
                    break;
                case 244:
                    i = 3;
                    break;
                case 245:
                    i = 166;
                    break;
                case 246:
                    i = 148;
                    break;
                case 247:
                    i = 2;
                    break;
                case 248:
                    i = 39;
                    break;
                case 249:
                    i = 233;
                    break;
                case 250:
                    i = 210;
                    break;
                case 251:
                    i = 75;
                    break;
                case 252:
                    i = 139;
                    break;
                case 253:
                    i = 203;
                    break;
                case 254:
                    i = 89;
                    break;
                default:
                    i = 200;
                    break;
            }
            int offset = i;
            int combined = cipherKey ^ seed;
            int evenKey = (combined & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < result.length; pos++) {
                if (pos % 2 == 0) {
                    result[pos] = (char) (result[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ result[pos]) & 0xff;
                } else {
                    result[pos] = (char) (result[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ result[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(result).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
