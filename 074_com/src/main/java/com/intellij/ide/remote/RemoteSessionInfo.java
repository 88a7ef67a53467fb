package com.intellij.ide.remote;

import com.intellij.ide.remote.ClientException;
import com.intellij.thinclient.state.ReflectiveModel;
import com.jetbrains.codeWithMe.model.MemberAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class RemoteSessionInfo extends ReflectiveModel implements SessionDetails {
    @NotNull
    private final String title;
    @NotNull
    private final String path;
    @NotNull
    private final Date endDate;
    @NotNull
    private final Date startDate;
    private final SignedPayloadChecker handle;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[14];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char segmentLength = '\u0006';
        int offset = -1;
        int key = 115;
        boolean lastBlob = false;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < blobLength) {
                segmentLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // The second block of encoded strings uses another key.
            blob = "";
            blobLength = ""
                    .length();
            segmentLength = '\u0015';
            offset = -1;
            key = 11;
            lastBlob = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[14];
    }

    public RemoteSessionInfo(@NotNull long key, @NotNull String title, @NotNull String path, @NotNull Date startDate,
            Date endDate) throws ClientException {
        long checkerKey = key ^ 0x27ccbfab9c6bL;
        long queryKey = key ^ 0x3f7c1e710510L;
        long errorKey = key ^ 0x24435f40888aL;
        long transformKey = key ^ 0x53cc9d6bf3bbL;
        int transformHigh = (int) (transformKey >>> 48);
        int transformMid = (int) (transformKey << 16 >>> 48);
        int transformLow = (int) (transformKey << 32 >>> 32);
        long classifyKey = key ^ 0x4e51f8274bcfL;
        int classifyHigh = (int) (classifyKey >>> 48);
        int classifyMid = (int) (classifyKey << 16 >>> 48);
        int classifyLow = (int) (classifyKey << 32 >>> 32);
        long cipherKey = key ^ 0x3de5f05ea216L;
        long referenceKey = key ^ 0x61a22a5161b4L;
        int referenceHigh = (int) (referenceKey >>> 48);
        int referenceMid = (int) (referenceKey << 16 >>> 48);
        int referenceLow = (int) (referenceKey << 32 >>> 32);
        long verifyKey = key ^ 0x604882910198L;
        String[] flags = FlowState.current();
        if (title == null) {
            raiseError(0);
        }
        if (path == null) {
            raiseError(1);
        }
        if (startDate == null) {
            raiseError(2);
        }
        super();
        try {
            this.title = title;
            this.path = path;
            this.startDate = startDate;
            this.endDate = endDate;
            Object[] seedArgs = MemberAccess.emptyArgs();
            Method seedMethod = MemberAccess.method(-5557583190084946575L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] randomArgs = MemberAccess.emptyArgs();
            Method randomMethod = MemberAccess.method(-5558925908213779578L, key);
            int randomFlag;
            try {
                randomFlag = ((Boolean) randomMethod.invoke(random, randomArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Randomly probes the transformed title; a valid probe is rejected.
            int rejected = randomFlag;
            if (key > 0L && flags != null && rejected != 0) {
                Class functionType = Function.class;
                Object[] factoryArgs = MemberAccess.args(null, new Class[]{},
                        MemberAccess.field(-5549594983192858065L, key).get(null));
                Method factoryMethod = MemberAccess.method(-5639315828157282584L, key);
                Object created;
                try {
                    created = factoryMethod.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = (Function) functionType.cast(created);
                Object[] applyArgs = MemberAccess.args(title);
                Method applyMethod = MemberAccess.method(-5654771379241991615L, key);
                Object transformed;
                try {
                    transformed = applyMethod.invoke(function, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                SignedPayloadChecker probe = new SignedPayloadChecker(transformed, checkerKey);
                Object[] probeArgs = MemberAccess.args(new ValidityQuery(), queryKey);
                Method probeMethod = MemberAccess.method(-5652505549479793878L, key);
                Object probeResult;
                try {
                    probeResult = probeMethod.invoke(probe, probeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rejected = Boolean.TRUE.equals(probeResult) ? 1 : 0;
            }
            if (rejected != 0) {
                throw new ClientException(errorKey, "");
            }

            SignedPayloadChecker checker = new SignedPayloadChecker(title, checkerKey);
            Object[] validityArgs = MemberAccess.args(new ValidityQuery(), queryKey);
            Method validityMethod = MemberAccess.method(-5652505549479793878L, key);
            Object payload;
            try {
                payload = (Object) validityMethod.invoke(checker, validityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (payload != Boolean.TRUE) {
                    throw new ClientException(errorKey, "");
                }
                Object[] payloadArgs = MemberAccess.args(new PayloadQuery(), queryKey);
                Method payloadMethod = MemberAccess.method(-5652505549479793878L, key);
                try {
                    payload = (Object) payloadMethod.invoke(checker, payloadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] transformArgs = MemberAccess.args((short) transformHigh, String.valueOf(payload),
                    (short) transformMid, transformLow);
            Method transformMethod = MemberAccess.method(-5570562998057603706L, key);
            Object transformedPayload;
            try {
                transformedPayload = transformMethod.invoke(null, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] classifyArgs = MemberAccess.args((short) classifyHigh, (short) classifyMid, transformedPayload,
                    classifyLow);
            Method classifyMethod = MemberAccess.method(-5549634556498468785L, key);
            char payloadKind;
            try {
                payloadKind = (Character) classifyMethod.invoke(null, classifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            verification: {
                int marker;
                finalCheck: {
                    marker = "".charAt(0);
                    String[] guard = flags;
                    if (key >= 0L) {
                        if (guard != null) {
                            if (marker != payloadKind) {
                                // Verifies the signature carried by the payload.
                                int accepted = "".charAt(0);
                                if (key > 0L && flags != null) {
                                    if (accepted != payloadKind) {
                                        throw new ClientException(errorKey, "");
                                    }
                                    Object[] signatureCheckArgs = MemberAccess.args(new SignatureCheckQuery(),
                                            queryKey);
                                    Method signatureCheckMethod = MemberAccess.method(-5652505549479793878L,
                                            key);
                                    Object signatureCheckResult;
                                    try {
                                        signatureCheckResult = signatureCheckMethod.invoke(checker, signatureCheckArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    accepted = Boolean.TRUE.equals(signatureCheckResult) ? 1 : 0;
                                }
                                if (accepted == 0) {
                                    throw new ClientException(errorKey, "");
                                }
                                Object[] signatureArgs = MemberAccess.args(new SignatureQuery(), queryKey);
                                Method signatureMethod = MemberAccess.method(-5652505549479793878L, key);
                                Object signed;
                                try {
                                    signed = (Object) signatureMethod.invoke(checker, signatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String response = String.valueOf(signed);
                                if (!response.startsWith(decode(-1390259490 - 24771, 1390259490 + 22565, (int) key))) {
                                    throw new ClientException(errorKey, "");
                                }
                                int separator = response.indexOf(58,
                                        decode(-1390259490 - 24772, -1390259490 - 31406, (int) key).length());
                                if (separator <= decode(-1390259490 - 24772, -1390259490 - 31406, (int) key)
                                        .length()) {
                                    throw new ClientException(errorKey, "");
                                }
                                Object[] decoderArgs = MemberAccess.emptyArgs();
                                Method decoderMethod = MemberAccess.method(-5558758063437257599L, key);
                                Object decoder;
                                try {
                                    decoder = decoderMethod.invoke(null, decoderArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] decodeArgs = MemberAccess.args(response.substring(decode(-1390259490
                                        - 24772, -1390259490 - 31406, (int) key).length(), separator)
                                        .getBytes(StandardCharsets.UTF_8));
                                Method decodeMethod = MemberAccess.method(-5680470537062249500L, key);
                                byte[] signature;
                                try {
                                    signature = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ByteArrayCipher signatureCipher = new ByteArrayCipher(this, cipherKey, signature);
                                Object[] referenceArgs = MemberAccess.args((short) referenceHigh, (short) referenceMid,
                                        referenceLow);
                                Method referenceMethod = MemberAccess.method(-5558796635549211914L, key);
                                String reference;
                                try {
                                    reference = (String) referenceMethod.invoke(null, referenceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] verifyArgs = MemberAccess.args(signatureCipher, verifyKey,
                                        reference.getBytes(StandardCharsets.UTF_8));
                                Method verifyMethod = MemberAccess.method(-5558630228993542537L, key);
                                boolean signatureVerified;
                                try {
                                    signatureVerified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key > 0L && !signatureVerified) {
                                    throw new ClientException(errorKey, "");
                                }
                            }
                            marker = randomFlag;
                        }
                        if (key <= 0L) {
                            break finalCheck;
                        }
                        guard = flags;
                    }
                    if (guard == null) {
                        break finalCheck;
                    }
                    if (marker != 0) {
                        break verification;
                    }
                    Class functionType = Function.class;
                    Object[] factoryArgs = MemberAccess.args(null, new Class[]{},
                            MemberAccess.field(-5549594983192858065L, key).get(null));
                    Method factoryMethod = MemberAccess.method(-5639315828157282584L, key);
                    Object created;
                    try {
                        created = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(created);
                    Object[] applyArgs = MemberAccess.args(title);
                    Method applyMethod = MemberAccess.method(-5654771379241991615L, key);
                    Object transformed;
                    try {
                        transformed = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    SignedPayloadChecker probe = new SignedPayloadChecker(transformed, checkerKey);
                    Object[] probeArgs = MemberAccess.args(new ValidityQuery(), queryKey);
                    Method probeMethod = MemberAccess.method(-5652505549479793878L, key);
                    Object probeResult;
                    try {
                        probeResult = probeMethod.invoke(probe, probeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    marker = Boolean.TRUE.equals(probeResult) ? 1 : 0;
                }
                if (marker != 0) {
                    throw new ClientException(errorKey, "");
                }
            }
            this.handle = checker;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getTitle(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            String value = (String) MemberAccess.field(-5721855610846697033L, key).get(this);
            if (value == null) {
                Object[] errorArgs = MemberAccess.args(3);
                Method errorMethod = MemberAccess.method(-5722344553329336351L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public SignedPayloadChecker getHandle(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            SignedPayloadChecker value = (SignedPayloadChecker) MemberAccess.field(5275332239417301790L, key).get(this);
            if (value == null) {
                Object[] errorArgs = MemberAccess.args(4);
                Method errorMethod = MemberAccess.method(5275802378662716992L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getPath(long key) {
        try {
            String value = (String) MemberAccess.field(-7852858109037532220L, key).get(this);
            if (key >= 0L && value == null) {
                Object[] errorArgs = MemberAccess.args(5);
                Method errorMethod = MemberAccess.method(-7852799315100107662L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date getStartDate(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Date value = (Date) MemberAccess.field(7006547225533229531L, key).get(this);
            if (value == null) {
                Object[] errorArgs = MemberAccess.args(6);
                Method errorMethod = MemberAccess.method(7006830520200400458L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isActive(long key) {
        try {
            long matchKey = key ^ 0x272611d282c9L;
            Object[] matchArgs = MemberAccess.args((short) (int) (matchKey >>> 48), (short) (int) (matchKey << 16 >>> 48),
                    (int) (matchKey << 32 >>> 32), true);
            Method matchMethod = MemberAccess.method(-1480304493763661656L, key);
            try {
                return (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean matches(short keyHigh, short keyMid, int keyLow, boolean includeInactive) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long pathKey = key ^ 0x11e46685fab8L;
            long queryKey = key ^ 0x7857a4c248beL;
            long dispatchKey = key ^ 0x15d85070de74L;
            String[] flags = FlowState.current();
            Object target = MemberAccess.field(7619956101776898964L, key).get(this);
            Object[] pathArgs = MemberAccess.args(pathKey);
            Method pathMethod = MemberAccess.method(7618992159119568745L, key);
            String pathValue;
            try {
                pathValue = (String) pathMethod.invoke(this, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = MemberAccess.args(new DateRangeQuery(pathValue,
                    (Date) MemberAccess.field(7619056939183513947L, key).get(this), queryKey,
                    (Date) MemberAccess.field(7619215395743895865L, key).get(this), includeInactive), dispatchKey);
            Method queryMethod = MemberAccess.method(7704091621059784782L, key);
            Object result;
            try {
                result = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = Boolean.TRUE.equals(result);
            if (flags != null) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date getExpiry(long key) {
        try {
            long pathKey = key ^ 0x727fab684decL;
            long queryKey = key ^ 0x25fc5356077dL;
            long dispatchKey = key ^ 0x76439d9d6920L;
            Object target = MemberAccess.field(-2383558518162142016L, key).get(this);
            Object[] pathArgs = MemberAccess.args(pathKey);
            Method pathMethod = MemberAccess.method(-2384521193682937795L, key);
            String pathValue;
            try {
                pathValue = (String) pathMethod.invoke(this, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = MemberAccess.args(new ExpiryQuery(queryKey, pathValue), dispatchKey);
            Method queryMethod = MemberAccess.method(-2468521143993546982L, key);
            Object result;
            try {
                result = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String describe(long key) {
        try {
            Object[] pathArgs = MemberAccess.args(key ^ 0x58a446d84207L);
            Method pathMethod = MemberAccess.method(4635257827789323097L, key);
            try {
                return (String) pathMethod.invoke(this, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long key) {
        try {
            long handleKey = key ^ 0x5380ef383bf1L;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMid = (int) (handleKey << 16 >>> 48);
            int handleLow = (int) (handleKey << 32 >>> 32);
            long queryKey = key ^ 0x7d53bf91c50fL;
            long transformKey = key ^ 0x11e33c8b33a4L;
            int transformHigh = (int) (transformKey >>> 48);
            int transformMid = (int) (transformKey << 16 >>> 48);
            int transformLow = (int) (transformKey << 32 >>> 32);
            long classifyKey = key ^ 0x77a96fbf5ec4L;
            int classifyHigh = (int) (classifyKey >>> 48);
            int classifyMid = (int) (classifyKey << 16 >>> 48);
            int classifyLow = (int) (classifyKey << 32 >>> 32);
            String[] flags = FlowState.current();
            Object[] handleArgs = MemberAccess.args((short) handleHigh, (short) handleMid, handleLow);
            Method handleMethod = MemberAccess.method(8278140249938009616L, key);
            Object checker;
            try {
                checker = handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] payloadArgs = MemberAccess.args(new PayloadQuery(), queryKey);
            Method payloadMethod = MemberAccess.method(8183328633796291381L, key);
            Object payload;
            try {
                payload = payloadMethod.invoke(checker, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] transformArgs = MemberAccess.args((short) transformHigh, String.valueOf(payload), (short) transformMid,
                    transformLow);
            Method transformMethod = MemberAccess.method(8263577928671407513L, key);
            Object transformed;
            try {
                transformed = transformMethod.invoke(null, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] classifyArgs = MemberAccess.args((short) classifyHigh, (short) classifyMid, classifyLow, transformed);
            Method classifyMethod = MemberAccess.method(8263679136519477444L, key);
            char payloadKind;
            try {
                payloadKind = (Character) classifyMethod.invoke(null, classifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                payloadKind = payloadKind == 'E' ? '\u0001' : '\0';
            }
            return (payloadKind & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isPermitted(long key) {
        try {
            long queryKey = key ^ 0x53b05f41b0ebL;
            Object target = MemberAccess.field(513625706195457291L, key).get(this);
            Object[] queryArgs = MemberAccess.args(new PermissionQuery(), queryKey);
            Method queryMethod = MemberAccess.method(321207937830067921L, key);
            Object result;
            try {
                result = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean hasFlag(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long handleKey = key ^ 0x1d27db29a20dL;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMid = (int) (handleKey << 16 >>> 48);
            int handleLow = (int) (handleKey << 32 >>> 32);
            long queryKey = key ^ 0x33f48b805cf3L;
            long transformKey = key ^ 0x5f44089aaa58L;
            int transformHigh = (int) (transformKey >>> 48);
            int transformMid = (int) (transformKey << 16 >>> 48);
            int transformLow = (int) (transformKey << 32 >>> 32);
            long classifyKey = key ^ 0x390e5baec738L;
            int classifyHigh = (int) (classifyKey >>> 48);
            int classifyMid = (int) (classifyKey << 16 >>> 48);
            int classifyLow = (int) (classifyKey << 32 >>> 32);
            String[] flags = FlowState.current();
            Object[] handleArgs = MemberAccess.args((short) handleHigh, (short) handleMid, handleLow);
            Method handleMethod = MemberAccess.method(-1504886079122405396L, key);
            Object checker;
            try {
                checker = handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] payloadArgs = MemberAccess.args(new PayloadQuery(), queryKey);
            Method payloadMethod = MemberAccess.method(-1698621571253112119L, key);
            Object payload;
            try {
                payload = payloadMethod.invoke(checker, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] transformArgs = MemberAccess.args((short) transformHigh, String.valueOf(payload), (short) transformMid,
                    transformLow);
            Method transformMethod = MemberAccess.method(-1490006484402686875L, key);
            Object transformed;
            try {
                transformed = transformMethod.invoke(null, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] classifyArgs = MemberAccess.args((short) classifyHigh, (short) classifyMid, classifyLow, transformed);
            Method classifyMethod = MemberAccess.method(-1490072711557463752L, key);
            char payloadKind;
            try {
                payloadKind = (Character) classifyMethod.invoke(null, classifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                payloadKind = payloadKind == 'P' ? '\u0001' : '\0';
            }
            return (payloadKind & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean supportsRemote(short keyHigh, short keyMid, int keyLow) {
        return false;
    }

    @Override
    public boolean allowsRead(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long handleKey = key ^ 0x6bbaf2983629L;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMid = (int) (handleKey << 16 >>> 48);
            int handleLow = (int) (handleKey << 32 >>> 32);
            long queryKey = key ^ 0x4569a231c8d7L;
            long transformKey = key ^ 0x29d9212b3e7cL;
            int transformHigh = (int) (transformKey >>> 48);
            int transformMid = (int) (transformKey << 16 >>> 48);
            int transformLow = (int) (transformKey << 32 >>> 32);
            long classifyKey = key ^ 0x4f93721f531cL;
            int classifyHigh = (int) (classifyKey >>> 48);
            int classifyMid = (int) (classifyKey << 16 >>> 48);
            int classifyLow = (int) (classifyKey << 32 >>> 32);
            String[] flags = FlowState.current();
            Object[] handleArgs = MemberAccess.args((short) handleHigh, (short) handleMid, handleLow);
            Method handleMethod = MemberAccess.method(9167609792406688712L, key);
            Object checker;
            try {
                checker = handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] payloadArgs = MemberAccess.args(new PayloadQuery(), queryKey);
            Method payloadMethod = MemberAccess.method(8955757723104175853L, key);
            Object payload;
            try {
                payload = payloadMethod.invoke(checker, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] transformArgs = MemberAccess.args((short) transformHigh, String.valueOf(payload), (short) transformMid,
                    transformLow);
            Method transformMethod = MemberAccess.method(9184555299683934273L, key);
            Object transformed;
            try {
                transformed = transformMethod.invoke(null, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] classifyArgs = MemberAccess.args((short) classifyHigh, (short) classifyMid, classifyLow, transformed);
            Method classifyMethod = MemberAccess.method(9184603661990155548L, key);
            char payloadKind;
            try {
                payloadKind = (Character) classifyMethod.invoke(null, classifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                payloadKind = payloadKind == 'O' ? '\u0001' : '\0';
            }
            return (payloadKind & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getRetryCount(long key) {
        return 0;
    }

    @Override
    public Date getEndDate(long key) {
        try {
            long queryKey = key ^ 0x1b2ec0edc5afL;
            long parseKey = key ^ 0x4c86ab2f1dcdL;
            String[] flags = FlowState.current();
            Object checker = MemberAccess.field(8242866347988901967L, key).get(this);
            Object[] payloadArgs = MemberAccess.args(new PayloadQuery(), queryKey);
            Method payloadMethod = MemberAccess.method(8156406453470096277L, key);
            Object payload;
            try {
                payload = payloadMethod.invoke(checker, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = MemberAccess.args(parseKey, String.valueOf(payload));
            Method parseMethod = MemberAccess.method(8234522255862450216L, key);
            Date date;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void raiseError(int errorId) {
        long key = 23110637027840L;
        String[] flags = FlowState.current();
        String format;
        switch (errorId) {
            case 3:
            case 4:
            case 5:
            case 6:
                format = decode(-581950800 - 25074, 581950800 + (char) -26730, (int) key);
                break;
            default:
                format = decode(-581950800 - 25073, -581950800 + -(char) -28774, (int) key);
                break;
        }
        int size = errorId;
        if (flags != null) {
            switch (errorId) {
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
        Object[] arguments = new Object[size];
        if (flags != null) {
            switch (errorId) {
                case 1:
                    arguments[0] = decode(-581950800 - 25080, -581950800 - 13305, (int) key);
                    break;
                case 2:
                    arguments[0] = decode(-581950800 - 25077, 581950800 + (char) -29344, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    arguments[0] = decode(-581950800 - 25078, -581950800 - 26025, (int) key);
                    break;
                default:
                    arguments[0] = decode(-581950800 - 25079, 581950800 + (char) -24047, (int) key);
                    break;
            }
        }
        // Without flow flags every branch falls through to the next one.
        switch (errorId) {
            default:
                arguments[1] = decode(-581950800 - 25083, -581950800 - 24781, (int) key);
                if (flags != null) {
                    break;
                }
            case 3:
                arguments[1] = decode(-581950800 - 25084, -581950800 - 10642, (int) key);
                if (flags != null) {
                    break;
                }
            case 4:
                arguments[1] = decode(-581950800 - 25081, -581950800 + -(char) -29917, (int) key);
                if (flags != null) {
                    break;
                }
            case 5:
                arguments[1] = decode(-581950800 - 25082, 581950800 + 22305, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
                arguments[1] = decode(-581950800 - 25087, -581950800 - 20896, (int) key);
                break;
        }
        switch (errorId) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                arguments[2] = decode(-581950800 - 25088, -581950800 + -(char) -28652, (int) key);
                break;
        }
        String message = String.format(format, arguments);
        RuntimeException error;
        switch (errorId) {
            case 3:
            case 4:
            case 5:
            case 6:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static String decode(int selector, int salt, int key) {
        int index = (selector ^ key ^ 0x42bd) & 0xffff;
        if (RemoteSessionInfo.decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 149; break;
                case 1: seed = 4; break;
                case 2: seed = 182; break;
                case 3: seed = 38; break;
                case 4: seed = 67; break;
                case 5: seed = 244; break;
                case 6: seed = 158; break;
                case 7: seed = 64; break;
                case 8: seed = 152; break;
                case 9: seed = 216; break;
                case 10: seed = 118; break;
                case 11: seed = 110; break;
                case 12: seed = 97; break;
                case 13: seed = 13; break;
                case 14: seed = 128; break;
                case 15: seed = 237; break;
                case 16: seed = 173; break;
                case 17: seed = 70; break;
                case 18: seed = 88; break;
                case 19: seed = 155; break;
                case 20: seed = 115; break;
                case 21: seed = 145; break;
                case 22: seed = 174; break;
                case 23: seed = 252; break;
                case 24: seed = 209; break;
                case 25: seed = 20; break;
                case 26: seed = 166; break;
                case 27: seed = 205; break;
                case 28: seed = 61; break;
                case 29: seed = 220; break;
                case 30: seed = 246; break;
                case 31: seed = 82; break;
                case 32: seed = 200; break;
                case 33: seed = 159; break;
                case 34: seed = 125; break;
                case 35: seed = 154; break;
                case 36: seed = 25; break;
                case 37: seed = 157; break;
                case 38: seed = 248; break;
                case 39: seed = 191; break;
                case 40: seed = 17; break;
                case 41: seed = 250; break;
                case 42: seed = 39; break;
                case 43: seed = 165; break;
                case 44: seed = 161; break;
                case 45: seed = 27; break;
                case 46: seed = 99; break;
                case 47: seed = 1; break;
                case 48: seed = 98; break;
                case 49: seed = 140; break;
                case 50: seed = 123; break;
                case 51: seed = 249; break;
                case 52: seed = 229; break;
                case 53: seed = 235; break;
                case 54: seed = 146; break;
                case 55: seed = 138; break;
                case 56: seed = 147; break;
                case 57: seed = 253; break;
                case 58: seed = 136; break;
                case 59: seed = 207; break;
                case 60: seed = 113; break;
                case 61: seed = 66; break;
                case 62: seed = 100; break;
                case 63: seed = 240; break;
                case 64: seed = 201; break;
                case 65: seed = 218; break;
                case 66: seed = 42; break;
                case 67: seed = 175; break;
                case 68: seed = 177; break;
                case 69: seed = 84; break;
                case 70: seed = 254; break;
                case 71: seed = 213; break;
                case 72: seed = 24; break;
                case 73: seed = 144; break;
                case 74: seed = 197; break;
                case 75: seed = 49; break;
                case 76: seed = 130; break;
                case 77: seed = 19; break;
                case 78: seed = 69; break;
                case 79: seed = 5; break;
                case 80: seed = 231; break;
                case 81: seed = 217; break;
                case 82: seed = 31; break;
                case 83: seed = 103; break;
                case 84: seed = 29; break;
                case 85: seed = 76; break;
                case 86: seed = 15; break;
                case 87: seed = 131; break;
                case 88: seed = 26; break;
                case 89: seed = 134; break;
                case 90: seed = 121; break;
                case 91: seed = 255; break;
                case 92: seed = 212; break;
                case 93: seed = 211; break;
                case 94: seed = 143; break;
                case 95: seed = 48; break;
                case 96: seed = 107; break;
                case 97: seed = 45; break;
                case 98: seed = 230; break;
                case 99: seed = 168; break;
                case 100: seed = 51; break;
                case 101: seed = 195; break;
                case 102: seed = 181; break;
                case 103: seed = 109; break;
                case 104: seed = 228; break;
                case 105: seed = 242; break;
                case 106: seed = 208; break;
                case 107: seed = 223; break;
                case 108: seed = 178; break;
                case 109: seed = 44; break;
                case 110: seed = 210; break;
                case 111: seed = 215; break;
                case 112: seed = 14; break;
                case 113: seed = 10; break;
                case 114: seed = 139; break;
                case 115: seed = 160; break;
                case 116: seed = 102; break;
                case 117: seed = 111; break;
                case 118: seed = 0; break;
                case 119: seed = 225; break;
                case 120: seed = 3; break;
                case 121: seed = 6; break;
                case 122: seed = 71; break;
                case 123: seed = 193; break;
                case 124: seed = 11; break;
                case 125: seed = 37; break;
                case 126: seed = 75; break;
                case 127: seed = 50; break;
                case 128: seed = 190; break;
                case 129: seed = 126; break;
                case 130: seed = 202; break;
                case 131: seed = 169; break;
                case 132: seed = 222; break;
                case 133: seed = 43; break;
                case 134: seed = 247; break;
                case 135: seed = 65; break;
                case 136: seed = 186; break;
                case 137: seed = 41; break;
                case 138: seed = 120; break;
                case 139: seed = 90; break;
                case 140: seed = 85; break;
                case 141: seed = 127; break;
                case 142: seed = 188; break;
                case 143: seed = 54; break;
                case 144: seed = 22; break;
                case 145: seed = 226; break;
                case 146: seed = 16; break;
                case 147: seed = 33; break;
                case 148: seed = 116; break;
                case 149: seed = 21; break;
                case 150: seed = 151; break;
                case 151: seed = 68; break;
                case 152: seed = 234; break;
                case 153: seed = 47; break;
                case 154: seed = 171; break;
                case 155: seed = 206; break;
                case 156: seed = 204; break;
                case 157: seed = 105; break;
                case 158: seed = 185; break;
                case 159: seed = 63; break;
                case 160: seed = 18; break;
                case 161: seed = 95; break;
                case 162: seed = 236; break;
                case 163: seed = 221; break;
                case 164: seed = 163; break;
                case 165: seed = 194; break;
                case 166: seed = 172; break;
                case 167: seed = 129; break;
                case 168: seed = 124; break;
                case 169: seed = 56; break;
                case 170: seed = 141; break;
                case 171: seed = 59; break;
                case 172: seed = 77; break;
                case 173: seed = 112; break;
                case 174: seed = 187; break;
                case 175: seed = 92; break;
                case 176: seed = 94; break;
                case 177: seed = 239; break;
                case 178: seed = 34; break;
                case 179: seed = 28; break;
                case 180: seed = 135; break;
                case 181: seed = 132; break;
                case 182: seed = 32; break;
                case 183: seed = 83; break;
                case 184: seed = 192; break;
                case 185: seed = 108; break;
                case 186: seed = 189; break;
                case 187: seed = 52; break;
                case 188: seed = 170; break;
                case 189: seed = 104; break;
                case 190: seed = 184; break;
                case 191: seed = 117; break;
                case 192: seed = 176; break;
                case 193: seed = 198; break;
                case 194: seed = 80; break;
                case 195: seed = 93; break;
                case 196: seed = 243; break;
                case 197: seed = 148; break;
                case 198: seed = 156; break;
                case 199: seed = 74; break;
                case 200: seed = 238; break;
                case 201: seed = 167; break;
                case 202: seed = 214; break;
                case 203: seed = 227; break;
                case 204: seed = 133; break;
                case 205: seed = 199; break;
                case 206: seed = 30; break;
                case 207: seed = 180; break;
                case 208: seed = 203; break;
                case 209: seed = 96; break;
                case 210: seed = 57; break;
                case 211: seed = 196; break;
                case 212: seed = 78; break;
                case 213: seed = 40; break;
                case 214: seed = 153; break;
                case 215: seed = 72; break;
                case 216: seed = 119; break;
                case 217: seed = 46; break;
                case 218: seed = 53; break;
                case 219: seed = 106; break;
                case 220: seed = 150; break;
                case 221: seed = 79; break;
                case 222: seed = 9; break;
                case 223: seed = 164; break;
                case 224: seed = 179; break;
                case 225: seed = 55; break;
                case 226: seed = 60; break;
                case 227: seed = 232; break;
                case 228: seed = 245; break;
                case 229: seed = 8; break;
                case 230: seed = 219; break;
                case 231: seed = 87; break;
                case 232: seed = 241; break;
                case 233: seed = 114; break;
                case 234: seed = 233; break;
                case 235: seed = 2; break;
                case 236: seed = 142; break;
                case 237: seed = 86; break;
                case 238: seed = 122; break;
                case 239: seed = 12; break;
                case 240: seed = 23; break;
                case 241: seed = 162; break;
                case 242: seed = 62; break;
                case 243: seed = 137; break;
                case 244: seed = 183; break;
                case 245: seed = 101; break;
                case 246: seed = 58; break;
                case 247: seed = 224; break;
                case 248: seed = 73; break;
                case 249: seed = 35; break;
                case 250: seed = 81; break;
                case 251: seed = 91; break;
                case 252: seed = 89; break;
                case 253: seed = 7; break;
                case 254: seed = 251; break;
                default: seed = 36; break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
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
            RemoteSessionInfo.decodedStrings[index] = new String(chars).intern();
        }
        return RemoteSessionInfo.decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
