package com.intellij.ide.assets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.licensing.ExecutionFailure;
import com.intellij.shared.model.BaseEntity;
import org.jetbrains.annotations.NotNull;

public final class LicenseChecker extends BaseEntity implements ActionEvent2 {
    @NotNull
    private final String           productCode;
    @NotNull
    private final String           userName;
    @NotNull
    private final Date             startDate;
    @NotNull
    private final Date             endDate;
    private final DataStore token;

    private static final String[] encoded;

    private static final String[] decoded;

    // Unpacks the encoded string table; entries are decoded lazily by decode(int, int, int).
    static {
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int xorKey = 109;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = xorKey;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (limit <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPhase) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encoded = strings;
                                    decoded = new String[14];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 26;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int roundKey = chunkKey;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char current = target[targetPos];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 6;
                                break;
                            case 1:
                                mask = 35;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 31;
                                break;
                            case 4:
                                mask = 93;
                                break;
                            case 5:
                                mask = 25;
                                break;
                            default:
                                mask = 122;
                                break;
                        }
                        target[targetPos] = (char) (current ^ (roundKey ^ mask));
                        pos++;
                        if (chunkKey != 0) {
                            done = 1;
                            break;
                        }
                        roundKey = chunkKey;
                        target = buffer;
                        targetPos = chunkKey;
                    }
                }
            }
        }
    }

    public LicenseChecker(@NotNull String productCode, @NotNull String userName, @NotNull Date endDate,
            int keyPart1, Date startDate, char keyPart2, char keyPart3) throws ExecutionFailure
    {
        // the three key parts form one 64-bit key from which all lookup keys are derived
        long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
        long storeKey = key ^ 0x30bf65ebccc4L;
        long queryKey = key ^ 0x25e1b8837edL;
        int queryPart1 = (int) (queryKey >>> 32);
        int queryPart2 = (int) (queryKey << 32 >>> 48);
        int queryPart3 = (int) (queryKey << 48 >>> 48);
        long failureKey = key ^ 0x54bcb9873871L;
        int failurePart1 = (int) (failureKey >>> 32);
        int failurePart2 = (int) (failureKey << 32 >>> 48);
        int failurePart3 = (int) (failureKey << 48 >>> 48);
        long hashKey = key ^ 0x1419ea7103c0L;
        int hashPart1 = (int) (hashKey >>> 32);
        int hashPart2 = (int) (hashKey << 32 >>> 48);
        int hashPart3 = (int) (hashKey << 48 >>> 48);
        long charKey = key ^ 0x7b939416ffa6L;
        long payloadKey = key ^ 0x8abdcd51557L;
        long verifyKey = key ^ 0x5088bc7895bL;
        String marker = GuardState.marker();
        super();
        try {
            this.productCode = productCode;
            this.userName = userName;
            this.endDate = endDate;
            this.startDate = startDate;
            Object[] seedArgs = ReflectionIndex.emptyArgs();
            Method seedMethod = ReflectionIndex.method(7994895493549730774L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] coinArgs = ReflectionIndex.emptyArgs();
            Method coinMethod = ReflectionIndex.method(7806761932742620387L, key);
            int coin;
            try {
                coin = ((Boolean) coinMethod.invoke(random, coinArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hashedChecked: {
                int rejected;
                rejectedDecided: {
                    ExecutionFailure failure;
                    try {
                        if (false) {
                            throw (ExecutionFailure) null;
                        }
                        rejected = coin;
                        if (keyPart2 <= '\0' || marker == null) {
                            break rejectedDecided;
                        }
                        if (rejected == 0) {
                            break hashedChecked;
                        }
                    } catch (ExecutionFailure caught) {
                        try {
                            throw unwrap(caught);
                        } catch (ExecutionFailure rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] factoryArgs = ReflectionIndex.args(null, new Class[]{Function.class},
                                ReflectionIndex.field(7806957584210340993L, key).get(null));
                        Method factoryMethod = ReflectionIndex.method(7806825804800524045L, key);
                        Object created;
                        try {
                            created = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(created);
                        Object[] applyArgs = ReflectionIndex.args(productCode);
                        Method applyMethod = ReflectionIndex.method(7954941314218734607L, key);
                        Object transformed;
                        try {
                            transformed = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        DataStore transformedStore = new DataStore(storeKey, transformed);
                        Object[] queryArgs = ReflectionIndex.args(new NullMatcher(), queryPart1, (char) queryPart2,
                                (char) queryPart3);
                        Method queryMethod = ReflectionIndex.method(7978920382794436753L, key);
                        Object matched;
                        try {
                            matched = queryMethod.invoke(transformedStore, queryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        rejected = expected.equals(matched) ? 1 : 0;
                        break rejectedDecided;
                    } catch (ExecutionFailure caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new ExecutionFailure(failurePart1, (char) failurePart2, (char) failurePart3, "");
                    }
                } catch (ExecutionFailure caught) {
                    throw unwrap(caught);
                }
            }
            DataStore store = new DataStore(storeKey, productCode);
            Object value;
            valueRead: {
                plainAccepted: {
                    ExecutionFailure failure;
                    try {
                        Object[] queryArgs = ReflectionIndex.args(new NullMatcher(), queryPart1, (char) queryPart2,
                                (char) queryPart3);
                        Method queryMethod = ReflectionIndex.method(7978920382794436753L, key);
                        try {
                            value = queryMethod.invoke(store, queryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (marker == null) {
                            break valueRead;
                        }
                        if (value == Boolean.TRUE) {
                            break plainAccepted;
                        }
                    } catch (ExecutionFailure caught) {
                        try {
                            throw unwrap(caught);
                        } catch (ExecutionFailure rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw new ExecutionFailure(failurePart1, (char) failurePart2, (char) failurePart3, "");
                    } catch (ExecutionFailure caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                Object[] readArgs = ReflectionIndex.args(new EmptyCriteria(), queryPart1, (char) queryPart2,
                        (char) queryPart3);
                Method readMethod = ReflectionIndex.method(7978920382794436753L, key);
                try {
                    value = readMethod.invoke(store, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] hashArgs = ReflectionIndex.args(hashPart1, String.valueOf(value), (char) hashPart2,
                    (char) hashPart3);
            Method hashMethod = ReflectionIndex.method(7806908126903905990L, key);
            Object hashed;
            try {
                hashed = hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectionIndex.args(hashed, charKey);
            Method charMethod = ReflectionIndex.method(7802598275036118933L, key);
            char expectedChar;
            try {
                expectedChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tokenChecked: {
                int flag;
                flagReady: {
                    ExecutionFailure failure;
                    ExecutionFailure finalFailure;
                    failedEarly: {
                        String markerCopy;
                        plainSkipped: {
                            noMarker: {
                                signatureChecked: {
                                    ExecutionFailure queryFailure;
                                    ExecutionFailure lastFailure;
                                    queryFailed: {
                                        ExecutionFailure compareFailure;
                                        compareFailed: {
                                            ExecutionFailure readFailure;
                                            readFailed: {
                                                try {
                                                    if (false) {
                                                        throw (ExecutionFailure) null;
                                                    }
                                                    flag = "".charAt(0);
                                                    markerCopy = marker;
                                                    if (keyPart1 <= 0) {
                                                        break plainSkipped;
                                                    }
                                                    if (markerCopy == null) {
                                                        break noMarker;
                                                    }
                                                    if (flag == expectedChar) {
                                                        break signatureChecked;
                                                    }
                                                } catch (ExecutionFailure caught) {
                                                    try {
                                                        throw unwrap(caught);
                                                    } catch (ExecutionFailure rethrown) {
                                                        readFailure = rethrown;
                                                        break readFailed;
                                                    }
                                                }
                                                ExecutionFailure signatureFailure;
                                                signatureRejected: {
                                                    Object signatureValue;
                                                    valueReady: {
                                                        int innerFlag;
                                                        flagComputed: {
                                                            try {
                                                                if (false) {
                                                                    throw (ExecutionFailure) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (ExecutionFailure) null;
                                                                    }
                                                                    innerFlag = "".charAt(0);
                                                                    if (keyPart3 < '\0' || marker == null) {
                                                                        break flagComputed;
                                                                    }
                                                                } catch (ExecutionFailure caught) {
                                                                    readFailure = caught;
                                                                    break readFailed;
                                                                }
                                                                if (innerFlag != expectedChar) {
                                                                    break signatureRejected;
                                                                }
                                                            } catch (ExecutionFailure caught) {
                                                                compareFailure = caught;
                                                                break compareFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (ExecutionFailure) null;
                                                                    }
                                                                    signatureValue = Boolean.TRUE;
                                                                    if (marker == null) {
                                                                        break valueReady;
                                                                    }
                                                                } catch (ExecutionFailure caught) {
                                                                    queryFailure = caught;
                                                                    break queryFailed;
                                                                }
                                                                Object[] flagArgs = ReflectionIndex.args(new FlagCriteria(),
                                                                        queryPart1, (char) queryPart2, (char) queryPart3);
                                                                Method flagMethod = ReflectionIndex.method(7978920382794436753L, key);
                                                                Object flagResult;
                                                                try {
                                                                    flagResult = flagMethod.invoke(store, flagArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                innerFlag = ((Boolean) signatureValue).equals(flagResult) ? 1 : 0;
                                                            } catch (ExecutionFailure caught) {
                                                                lastFailure = caught;
                                                                throw unwrap(lastFailure);
                                                            }
                                                        }
                                                        try {
                                                            if (innerFlag == 0) {
                                                                break signatureRejected;
                                                            }
                                                            Object[] encodedArgs = ReflectionIndex.args(new EncodedValueCriteria(),
                                                                    queryPart1, (char) queryPart2, (char) queryPart3);
                                                            Method encodedMethod = ReflectionIndex.method(7978920382794436753L, key);
                                                            try {
                                                                signatureValue = encodedMethod.invoke(store, encodedArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (ExecutionFailure caught) {
                                                            throw unwrap(caught);
                                                        }
                                                    }
                                                    String encodedValue = String.valueOf(signatureValue);
                                                    int separator;
                                                    separatorFound: {
                                                        prefixMatched: {
                                                            ExecutionFailure prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (ExecutionFailure) null;
                                                                }
                                                                separator = encodedValue.startsWith(decode(1613864910 + 14619,
                                                                        1613864910 + 14787, (int) key)) ? 1 : 0;
                                                                if (marker == null) {
                                                                    break separatorFound;
                                                                }
                                                                if (separator != 0) {
                                                                    break prefixMatched;
                                                                }
                                                            } catch (ExecutionFailure caught) {
                                                                try {
                                                                    throw unwrap(caught);
                                                                } catch (ExecutionFailure rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw unwrap(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new ExecutionFailure(failurePart1, (char) failurePart2,
                                                                        (char) failurePart3, "");
                                                            } catch (ExecutionFailure caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw unwrap(prefixFailure);
                                                        }
                                                        separator = encodedValue.indexOf(58,
                                                                decode(1613864910 + 14618, 1613864910 + 6260, (int) key)
                                                                .length());
                                                    }
                                                    int end = separator;
                                                    try {
                                                        if (end <= decode(1613864910 + 14618, 1613864910 + 6260, (int) key)
                                                                .length()) {
                                                            throw new ExecutionFailure(failurePart1, (char) failurePart2,
                                                                    (char) failurePart3, "");
                                                        }
                                                    } catch (ExecutionFailure caught) {
                                                        throw unwrap(caught);
                                                    }
                                                    Object[] decoderArgs = ReflectionIndex.emptyArgs();
                                                    Method decoderMethod = ReflectionIndex.method(7802554652006951683L, key);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] decodeArgs = ReflectionIndex.args(encodedValue.substring(decode(
                                                            1613864910 + 14618, 1613864910 + 6260, (int) key).length(), end)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = ReflectionIndex.method(7959416952505139151L, key);
                                                    byte[] payloadBytes;
                                                    try {
                                                        payloadBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    SignedPayload payload = new SignedPayload(payloadKey, this, payloadBytes);
                                                    Object[] publicKeyArgs = ReflectionIndex.emptyArgs();
                                                    Method publicKeyMethod = ReflectionIndex.method(7802724808146178809L, key);
                                                    String publicKey;
                                                    try {
                                                        publicKey = (String) publicKeyMethod.invoke(null, publicKeyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = ReflectionIndex.args(verifyKey, payload,
                                                            publicKey.getBytes(StandardCharsets.UTF_8));
                                                    Method verifyMethod = ReflectionIndex.method(7802629591059683015L, key);
                                                    boolean verified;
                                                    try {
                                                        verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    try {
                                                        if (keyPart3 > '\0' && !verified) {
                                                            throw new ExecutionFailure(failurePart1, (char) failurePart2,
                                                                    (char) failurePart3, "");
                                                        }
                                                    } catch (ExecutionFailure caught) {
                                                        throw unwrap(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ExecutionFailure) null;
                                                        }
                                                        if (marker != null) {
                                                            break signatureChecked;
                                                        }
                                                    } catch (ExecutionFailure caught) {
                                                        signatureFailure = caught;
                                                        throw unwrap(signatureFailure);
                                                    }
                                                }
                                                try {
                                                    throw new ExecutionFailure(failurePart1, (char) failurePart2,
                                                            (char) failurePart3, "");
                                                } catch (ExecutionFailure caught) {
                                                    signatureFailure = caught;
                                                }
                                                throw unwrap(signatureFailure);
                                            }
                                            try {
                                                throw unwrap(readFailure);
                                            } catch (ExecutionFailure caught) {
                                                compareFailure = caught;
                                            }
                                        }
                                        try {
                                            throw unwrap(compareFailure);
                                        } catch (ExecutionFailure caught) {
                                            queryFailure = caught;
                                        }
                                    }
                                    try {
                                        throw unwrap(queryFailure);
                                    } catch (ExecutionFailure caught) {
                                        lastFailure = caught;
                                    }
                                    throw unwrap(lastFailure);
                                }
                                flag = coin;
                            }
                            try {
                                if (false) {
                                    throw (ExecutionFailure) null;
                                }
                                if (keyPart2 <= '\0') {
                                    break flagReady;
                                }
                                markerCopy = marker;
                            } catch (ExecutionFailure caught) {
                                failure = caught;
                                break failedEarly;
                            }
                        }
                        try {
                            if (false) {
                                throw (ExecutionFailure) null;
                            }
                            if (markerCopy == null) {
                                break flagReady;
                            }
                            if (flag != 0) {
                                break tokenChecked;
                            }
                        } catch (ExecutionFailure caught) {
                            failure = caught;
                            break failedEarly;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] factoryArgs = ReflectionIndex.args(null, new Class[]{Function.class},
                                    ReflectionIndex.field(7806957584210340993L, key).get(null));
                            Method factoryMethod = ReflectionIndex.method(7806825804800524045L, key);
                            Object created;
                            try {
                                created = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(created);
                            Object[] applyArgs = ReflectionIndex.args(productCode);
                            Method applyMethod = ReflectionIndex.method(7954941314218734607L, key);
                            Object transformed;
                            try {
                                transformed = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            DataStore transformedStore = new DataStore(storeKey, transformed);
                            Object[] queryArgs = ReflectionIndex.args(new NullMatcher(), queryPart1, (char) queryPart2,
                                    (char) queryPart3);
                            Method queryMethod = ReflectionIndex.method(7978920382794436753L, key);
                            Object matched;
                            try {
                                matched = queryMethod.invoke(transformedStore, queryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            flag = expected.equals(matched) ? 1 : 0;
                            break flagReady;
                        } catch (ExecutionFailure caught) {
                            finalFailure = caught;
                            throw unwrap(finalFailure);
                        }
                    }
                    try {
                        throw unwrap(failure);
                    } catch (ExecutionFailure caught) {
                        finalFailure = caught;
                    }
                    throw unwrap(finalFailure);
                }
                try {
                    if (flag != 0) {
                        throw new ExecutionFailure(failurePart1, (char) failurePart2, (char) failurePart3, "");
                    }
                } catch (ExecutionFailure caught) {
                    throw unwrap(caught);
                }
            }
            this.token = store;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getName(int keyPart1, char keyPart2, char keyPart3) {
        try {
            long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
            try {
                String name = (String) ReflectionIndex.field(-1463955633237445945L, key).get(this);
                return name;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public DataStore getRecord(long key) {
        try {
            try {
                DataStore record = (DataStore) ReflectionIndex.field(8272067313336097539L, key).get(this);
                return record;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getLabel(long key) {
        try {
            try {
                String label = (String) ReflectionIndex.field(-6724025369217500626L, key).get(this);
                return label;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date getDate(long key) {
        try {
            try {
                Date date = (Date) ReflectionIndex.field(1392777144761796277L, key).get(this);
                return date;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isValid(int keyPart1, char keyPart2, char keyPart3) {
        try {
            long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
            Object[] checkArgs = ReflectionIndex.args(true, key ^ 0xfb982281c97L);
            Method checkMethod = ReflectionIndex.method(-4488309083142572192L, key);
            try {
                return (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean check(boolean valid, long key) {
        try {
            long nameKey = key ^ 0x524cbf917f8eL;
            long criteriaKey = key ^ 0x3d686cd7dc08L;
            long queryKey = key ^ 0x75397ff08687L;
            int queryPart1 = (int) (queryKey >>> 32);
            int queryPart2 = (int) (queryKey << 32 >>> 48);
            int queryPart3 = (int) (queryKey << 48 >>> 48);
            String marker = GuardState.marker();
            try {
                Boolean expected = Boolean.TRUE;
                Object store = ReflectionIndex.field(-2512161024466471700L, key).get(this);
                Object[] nameArgs = ReflectionIndex.args(nameKey);
                Method nameMethod = ReflectionIndex.method(-2511964709063059393L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(this, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] queryArgs = ReflectionIndex.args(new ValidityCriteria(criteriaKey, name,
                        (Date) ReflectionIndex.field(-2512076027028338494L, key).get(this),
                        (Date) ReflectionIndex.field(-2511949435153188240L, key).get(this), valid),
                        queryPart1, (char) queryPart2, (char) queryPart3);
                Method queryMethod = ReflectionIndex.method(-2319170503053499909L, key);
                Object result;
                try {
                    result = queryMethod.invoke(store, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean accepted = expected.equals(result);
                if (marker != null) {
                    accepted = !accepted;
                }
                return accepted;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date getExpiry(int keyPart1, char keyPart2, char keyPart3) {
        try {
            long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
            long labelKey = key ^ 0x516823cf355L;
            long criteriaKey = key ^ 0x7570f92daa0fL;
            long queryKey = key ^ 0x2263425d0a5cL;
            int queryPart1 = (int) (queryKey >>> 32);
            int queryPart2 = (int) (queryKey << 32 >>> 48);
            int queryPart3 = (int) (queryKey << 48 >>> 48);
            Object store = ReflectionIndex.field(5906564926179489847L, key).get(this);
            Object[] labelArgs = ReflectionIndex.args(labelKey);
            Method labelMethod = ReflectionIndex.method(5906719666379101412L, key);
            String label;
            try {
                label = (String) labelMethod.invoke(this, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectionIndex.args(new ExpiryCriteria(criteriaKey, label), queryPart1,
                    (char) queryPart2, (char) queryPart3);
            Method queryMethod = ReflectionIndex.method(5984142531078860064L, key);
            Object result;
            try {
                result = queryMethod.invoke(store, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getCode(int keyPart1, char keyPart2, char keyPart3) {
        try {
            long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
            Object[] codeArgs = ReflectionIndex.args(key ^ 0x2a31feb75462L);
            Method codeMethod = ReflectionIndex.method(-2573665191203866687L, key);
            try {
                return (String) codeMethod.invoke(this, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private char deriveKey(long key) {
        try {
            long storeKey = key ^ 0x4612a4e1f6baL;
            long queryKey = key ^ 0x7894848ddfd2L;
            int queryPart1 = (int) (queryKey >>> 32);
            int queryPart2 = (int) (queryKey << 32 >>> 48);
            int queryPart3 = (int) (queryKey << 48 >>> 48);
            long hashKey = key ^ 0x6ed37574ebffL;
            int hashPart1 = (int) (hashKey >>> 32);
            int hashPart2 = (int) (hashKey << 32 >>> 48);
            int hashPart3 = (int) (hashKey << 48 >>> 48);
            long charKey = key ^ 0x24961ef00ba9L;
            Object[] storeArgs = ReflectionIndex.args(storeKey);
            Method storeMethod = ReflectionIndex.method(-8853572539319787558L, key);
            Object store;
            try {
                store = storeMethod.invoke(this, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectionIndex.args(new EmptyCriteria(), queryPart1, (char) queryPart2,
                    (char) queryPart3);
            Method queryMethod = ReflectionIndex.method(-8753402168329635666L, key);
            Object value;
            try {
                value = queryMethod.invoke(store, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hashArgs = ReflectionIndex.args(hashPart1, String.valueOf(value), (char) hashPart2,
                    (char) hashPart3);
            Method hashMethod = ReflectionIndex.method(-8905640257317091591L, key);
            Object hashed;
            try {
                hashed = hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectionIndex.args(charKey, hashed);
            Method charMethod = ReflectionIndex.method(-8902172102332942613L, key);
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
    public boolean isActive(long key) {
        try {
            long typeKey = key ^ 0xeae30ba45f2L;
            String marker = GuardState.marker();
            try {
                Object[] typeArgs = ReflectionIndex.args(typeKey);
                Method typeMethod = ReflectionIndex.method(-4501670280204521496L, key);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    type = type == 'E' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long key) {
        try {
            long typeKey = key ^ 0x234a26b8cf34L;
            String marker = GuardState.marker();
            try {
                Object[] typeArgs = ReflectionIndex.args(typeKey);
                Method typeMethod = ReflectionIndex.method(5422605939594978606L, key);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    type = type == 'F' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isTrial(long key) {
        try {
            long queryKey = key ^ 0x710ac79a0fd2L;
            int queryPart1 = (int) (queryKey >>> 32);
            int queryPart2 = (int) (queryKey << 32 >>> 48);
            int queryPart3 = (int) (queryKey << 48 >>> 48);
            Boolean expected = Boolean.TRUE;
            Object store = ReflectionIndex.field(6086059540182384057L, key).get(this);
            Object[] queryArgs = ReflectionIndex.args(new StatusCriteria(), queryPart1, (char) queryPart2,
                    (char) queryPart3);
            Method queryMethod = ReflectionIndex.method(6234567950196811950L, key);
            Object result;
            try {
                result = queryMethod.invoke(store, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isPerpetual(long key) {
        try {
            long typeKey = key ^ 0x4ddc20cd6ecL;
            String marker = GuardState.marker();
            try {
                Object[] typeArgs = ReflectionIndex.args(typeKey);
                Method typeMethod = ReflectionIndex.method(5951736468586069238L, key);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    type = type == 'P' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isLocked(long key) {
        try {
            long typeKey = key ^ 0x608c428f4636L;
            String marker = GuardState.marker();
            try {
                Object[] typeArgs = ReflectionIndex.args(typeKey);
                Method typeMethod = ReflectionIndex.method(-4448794911217750996L, key);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    type = type == 'L' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isRenewable(long key) {
        try {
            long typeKey = key ^ 0x3abd840cebdbL;
            String marker = GuardState.marker();
            try {
                Object[] typeArgs = ReflectionIndex.args(typeKey);
                Method typeMethod = ReflectionIndex.method(8047913466885784001L, key);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    type = type == 'O' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int  getVersion(long key) {
        return 0;
    }

    @Override
    public Date getStartDate(int keyPart1, char keyPart2, char keyPart3) {
        try {
            long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
            long queryKey = key ^ 0x307d463d10bbL;
            int queryPart1 = (int) (queryKey >>> 32);
            int queryPart2 = (int) (queryKey << 32 >>> 48);
            int queryPart3 = (int) (queryKey << 48 >>> 48);
            long parseKey = key ^ 0x35679f00b625L;
            String marker = GuardState.marker();
            Object store = ReflectionIndex.field(5413124027761140432L, key).get(this);
            Object[] queryArgs = ReflectionIndex.args(new EmptyCriteria(), queryPart1, (char) queryPart2,
                    (char) queryPart3);
            Method queryMethod = ReflectionIndex.method(5326883093131507655L, key);
            Object value;
            try {
                value = queryMethod.invoke(store, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionIndex.args(parseKey, String.valueOf(value));
            Method parseMethod = ReflectionIndex.method(5412255906573143779L, key);
            Date date;
            String markerCopy;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
                markerCopy = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date result;
            try {
                result = date;
                if (markerCopy == null) {
                    return result;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            result = result != null ? date : new Date();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception unwrap(final Exception exception) { return exception; }

    // Decodes one entry of the string table and caches it.
    private static String decode(int selector, int seed, int key) {
        int index = (selector ^ key ^ 0xffffb7f1) & 0xffff;
        if (decoded[index] == null) {
            char[] chars = encoded[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 72; break;
                case 1: shift = 5; break;
                case 2: shift = 158; break;
                case 3: shift = 43; break;
                case 4: shift = 94; break;
                case 5: shift = 53; break;
                case 6: shift = 192; break;
                case 7: shift = 178; break;
                case 8: shift = 118; break;
                case 9: shift = 134; break;
                case 10: shift = 188; break;
                case 11: shift = 90; break;
                case 12: shift = 217; break;
                case 13: shift = 254; break;
                case 14: shift = 229; break;
                case 15: shift = 249; break;
                case 16: shift = 166; break;
                case 17: shift = 240; break;
                case 18: shift = 15; break;
                case 19: shift = 46; break;
                case 20: shift = 22; break;
                case 21: shift = 252; break;
                case 22: shift = 33; break;
                case 23: shift = 73; break;
                case 24: shift = 37; break;
                case 25: shift = 52; break;
                case 26: shift = 119; break;
                case 27: shift = 215; break;
                case 28: shift = 194; break;
                case 29: shift = 164; break;
                case 30: shift = 216; break;
                case 31: shift = 126; break;
                case 32: shift = 197; break;
                case 33: shift = 191; break;
                case 34: shift = 50; break;
                case 35: shift = 209; break;
                case 36: shift = 247; break;
                case 37: shift = 109; break;
                case 38: shift = 231; break;
                case 39: shift = 102; break;
                case 40: shift = 45; break;
                case 41: shift = 117; break;
                case 42: shift = 40; break;
                case 43: shift = 205; break;
                case 44: shift = 135; break;
                case 45: shift = 105; break;
                case 46: shift = 116; break;
                case 47: shift = 154; break;
                case 48: shift = 184; break;
                case 49: shift = 38; break;
                case 50: shift = 34; break;
                case 51: shift = 235; break;
                case 52: shift = 69; break;
                case 53: shift = 243; break;
                case 54: shift = 100; break;
                case 55: shift = 161; break;
                case 56: shift = 169; break;
                case 57: shift = 212; break;
                case 58: shift = 31; break;
                case 59: shift = 19; break;
                case 60: shift = 131; break;
                case 61: shift = 132; break;
                case 62: shift = 223; break;
                case 63: shift = 182; break;
                case 64: shift = 98; break;
                case 65: shift = 24; break;
                case 66: shift = 255; break;
                case 67: shift = 47; break;
                case 68: shift = 57; break;
                case 69: shift = 124; break;
                case 70: shift = 42; break;
                case 71: shift = 200; break;
                case 72: shift = 239; break;
                case 73: shift = 10; break;
                case 74: shift = 148; break;
                case 75: shift = 242; break;
                case 76: shift = 121; break;
                case 77: shift = 140; break;
                case 78: shift = 208; break;
                case 79: shift = 167; break;
                case 80: shift = 97; break;
                case 81: shift = 128; break;
                case 82: shift = 163; break;
                case 83: shift = 39; break;
                case 84: shift = 153; break;
                case 85: shift = 176; break;
                case 86: shift = 3; break;
                case 87: shift = 226; break;
                case 88: shift = 67; break;
                case 89: shift = 248; break;
                case 90: shift = 253; break;
                case 91: shift = 250; break;
                case 92: shift = 238; break;
                case 93: shift = 193; break;
                case 94: shift = 142; break;
                case 95: shift = 2; break;
                case 96: shift = 84; break;
                case 97: shift = 139; break;
                case 98: shift = 146; break;
                case 99: shift = 234; break;
                case 100: shift = 89; break;
                case 101: shift = 168; break;
                case 102: shift = 68; break;
                case 103: shift = 127; break;
                case 104: shift = 77; break;
                case 105: shift = 162; break;
                case 106: shift = 220; break;
                case 107: shift = 145; break;
                case 108: shift = 35; break;
                case 109: shift = 150; break;
                case 110: shift = 79; break;
                case 111: shift = 141; break;
                case 112: shift = 196; break;
                case 113: shift = 232; break;
                case 114: shift = 160; break;
                case 115: shift = 93; break;
                case 116: shift = 58; break;
                case 117: shift = 199; break;
                case 118: shift = 49; break;
                case 119: shift = 206; break;
                case 120: shift = 143; break;
                case 121: shift = 110; break;
                case 122: shift = 106; break;
                case 123: shift = 195; break;
                case 124: shift = 122; break;
                case 125: shift = 65; break;
                case 126: shift = 23; break;
                case 127: shift = 177; break;
                case 128: shift = 85; break;
                case 129: shift = 12; break;
                case 130: shift = 114; break;
                case 131: shift = 156; break;
                case 132: shift = 144; break;
                case 133: shift = 187; break;
                case 134: shift = 236; break;
                case 135: shift = 181; break;
                case 136: shift = 87; break;
                case 137: shift = 18; break;
                case 138: shift = 14; break;
                case 139: shift = 6; break;
                case 140: shift = 0; break;
                case 141: shift = 120; break;
                case 142: shift = 147; break;
                case 143: shift = 86; break;
                case 144: shift = 214; break;
                case 145: shift = 233; break;
                case 146: shift = 51; break;
                case 147: shift = 225; break;
                case 148: shift = 202; break;
                case 149: shift = 92; break;
                case 150: shift = 7; break;
                case 151: shift = 66; break;
                case 152: shift = 130; break;
                case 153: shift = 224; break;
                case 154: shift = 71; break;
                case 155: shift = 21; break;
                case 156: shift = 30; break;
                case 157: shift = 56; break;
                case 158: shift = 155; break;
                case 159: shift = 115; break;
                case 160: shift = 27; break;
                case 161: shift = 101; break;
                case 162: shift = 228; break;
                case 163: shift = 25; break;
                case 164: shift = 171; break;
                case 165: shift = 83; break;
                case 166: shift = 16; break;
                case 167: shift = 62; break;
                case 168: shift = 244; break;
                case 169: shift = 82; break;
                case 170: shift = 59; break;
                case 171: shift = 137; break;
                case 172: shift = 133; break;
                case 173: shift = 78; break;
                case 174: shift = 227; break;
                case 175: shift = 222; break;
                case 176: shift = 63; break;
                case 177: shift = 111; break;
                case 178: shift = 103; break;
                case 179: shift = 219; break;
                case 180: shift = 149; break;
                case 181: shift = 179; break;
                case 182: shift = 157; break;
                case 183: shift = 175; break;
                case 184: shift = 189; break;
                case 185: shift = 55; break;
                case 186: shift = 125; break;
                case 187: shift = 44; break;
                case 188: shift = 81; break;
                case 189: shift = 88; break;
                case 190: shift = 174; break;
                case 191: shift = 170; break;
                case 192: shift = 172; break;
                case 193: shift = 211; break;
                case 194: shift = 28; break;
                case 195: shift = 151; break;
                case 196: shift = 4; break;
                case 197: shift = 165; break;
                case 198: shift = 198; break;
                case 199: shift = 11; break;
                case 200: shift = 20; break;
                case 201: shift = 129; break;
                case 202: shift = 173; break;
                case 203: shift = 190; break;
                case 204: shift = 113; break;
                case 205: shift = 75; break;
                case 206: shift = 74; break;
                case 207: shift = 99; break;
                case 208: shift = 207; break;
                case 209: shift = 76; break;
                case 210: shift = 136; break;
                case 211: shift = 183; break;
                case 212: shift = 32; break;
                case 213: shift = 54; break;
                case 214: shift = 218; break;
                case 215: shift = 108; break;
                case 216: shift = 241; break;
                case 217: shift = 13; break;
                case 218: shift = 251; break;
                case 219: shift = 91; break;
                case 220: shift = 230; break;
                case 221: shift = 70; break;
                case 222: shift = 60; break;
                case 223: shift = 112; break;
                case 224: shift = 17; break;
                case 225: shift = 107; break;
                case 226: shift = 123; break;
                case 227: shift = 237; break;
                case 228: shift = 1; break;
                case 229: shift = 201; break;
                case 230: shift = 29; break;
                case 231: shift = 95; break;
                case 232: shift = 210; break;
                case 233: shift = 48; break;
                case 234: shift = 41; break;
                case 235: shift = 138; break;
                case 236: shift = 96; break;
                case 237: shift = 80; break;
                case 238: shift = 104; break;
                case 239: shift = 8; break;
                case 240: shift = 26; break;
                case 241: shift = 9; break;
                case 242: shift = 64; break;
                case 243: shift = 180; break;
                case 244: shift = 204; break;
                case 245: shift = 246; break;
                case 246: shift = 36; break;
                case 247: shift = 221; break;
                case 248: shift = 159; break;
                case 249: shift = 185; break;
                case 250: shift = 152; break;
                case 251: shift = 213; break;
                case 252: shift = 186; break;
                case 253: shift = 61; break;
                case 254: shift = 245; break;
                default: shift = 203; break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                char current = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
}
