package com.intellij.ide.reflect;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.license.AboutException;
import com.intellij.ide.license.PluginNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheEntryFile implements Session {
    private static final Logger LOG;
    @NotNull private final PluginNode owner;
    private final Date created;
    private final Date expires;
    private final String name;
    private final String path;
    private final String label;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    static {
        long key = 137777112995684L;
        String[] table = new String[20];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int pos = -1;
        chunks: while (true) {
            int xorKey = 9;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorValue = xorKey;
                int checkLimit;
                if (charCount <= 1) {
                    checkLimit = 0;
                } else {
                    checkLimit = 1;
                }
                while (true) {
                    if (checkLimit != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentXor = xorValue;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    pos = -1;
                                    break;
                            }
                            xorKey = 125;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkLimit = 0;
                        continue;
                    }
                    int step = xorValue;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int stepValue = step;
                        char ch = target[targetIndex];
                        int mix;
                        switch (index % 7) {
                            case 0:
                                mix = 66;
                                break;
                            case 1:
                                mix = 15;
                                break;
                            case 2:
                                mix = 47;
                                break;
                            case 3:
                                mix = 116;
                                break;
                            case 4:
                                mix = 13;
                                break;
                            case 5:
                                mix = 79;
                                break;
                            default:
                                mix = 46;
                                break;
                        }
                        output[outputIndex] = (char) (ch ^ (stepValue ^ mix));
                        index++;
                        if (xorValue != 0) {
                            checkLimit = 1;
                            break;
                        }
                        step = xorValue;
                        target = buffer;
                        targetIndex = xorValue;
                    }
                }
            }
        }
        encryptedStrings = table;
        decodedStrings = new String[20];
        LOG = Logger.getInstance(decode(1142930400 - 21352, 1142930400 - (char) -31331, (int) key));
    }

    public CacheEntryFile(@NotNull final PluginNode owner, final Date created, final Date expires, @Nullable final String name, @NonNls final String path, @NonNls final long key, @NonNls final String label) {
        if (owner == null)  {
            fail(0x0);
        }
        this.owner = owner;
        this.path = path;
        this.label = label;
        this.created = created;
        this.expires = expires;
        this.name = name;
    }

    @Override
    public boolean exists(final int keyHigh, final short keyMid, final int keyLow) {
        try {
            String filePath = (String) ReflectionHelper.field(6290527919232631603L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
            return new File(filePath).exists();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean delete(final int keyHigh, final short keyMid, final int keyLow) {
        try {
            String filePath = (String) ReflectionHelper.field(1931803220803227312L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
            return FileUtil.delete(new File(filePath));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void write(final long key, final ConsentState consentState) throws ConnectionException {
        try {
            long markerKey = key ^ 0x639936f11e91L;
            int markerHigh = (int) (markerKey >>> 32);
            int markerMid = (int) (markerKey << 32 >>> 48);
            int markerLow = (int) (markerKey << 48 >>> 48);
            long writeKey = key ^ 0x44dae57517daL;
            long serializeKey = key ^ 0x4605e661d758L;
            int serializeHigh = (int) (serializeKey >>> 32);
            int serializeMid = (int) (serializeKey << 32 >>> 48);
            int serializeLow = (int) (serializeKey << 48 >>> 48);
            long actionKey = key ^ 0x610ac54dacf1L;
            int flag = FlowState.inactive();
            try {
                try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(-1605452103691371065L,
                        key).get(this)))) {
                    boolean matches;
                    afterMarker: {
                        Throwable failure;
                        markerFailed: {
                            notMarker: {
                                Throwable inner;
                                try {
                                    // two-byte file header
                                    stream.write(255);
                                    stream.write(255);
                                    matches = consentState instanceof CommercialPluginMarker;
                                    if (flag != 0) {
                                        break afterMarker;
                                    }
                                    try {
                                        if (matches) {
                                            try {
                                                CommercialPluginMarker marker = (CommercialPluginMarker) consentState;
                                                Object[] markerArgs = ReflectionHelper.args(markerHigh, (short) markerMid, markerLow);
                                                Method markerMethod = ReflectionHelper.method(-1688453731614236290L, key);
                                                String markerValue;
                                                try {
                                                    markerValue = (String) markerMethod.invoke(marker, markerArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] writeArgs = ReflectionHelper.args(stream, writeKey,
                                                        decode(-720753930 - -10919, 720753930 - 18549, (int) key) + markerValue);
                                                Method writeMethod = ReflectionHelper.method(-1605479117716165512L, key);
                                                try {
                                                    writeMethod.invoke(null, writeArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                if (flag == 0) {
                                                    return;
                                                }
                                            } catch (Throwable error) {
                                                failure = error;
                                                break markerFailed;
                                            }
                                        }
                                        break notMarker;
                                    } catch (Throwable error) {
                                        inner = error;
                                    }
                                } catch (Throwable error) {
                                    try {
                                        throw unwrap(error);
                                    } catch (Throwable nested) {
                                        inner = nested;
                                    }
                                }
                                try {
                                    throw unwrap(inner);
                                } catch (Throwable error) {
                                    failure = error;
                                    break markerFailed;
                                }
                            }
                            try {
                                matches = consentState instanceof EncodedAssetResponse;
                                break afterMarker;
                            } catch (Throwable error) {
                                failure = error;
                            }
                        }
                        throw unwrap(failure);
                    }
                    afterAsset: {
                        Throwable failure;
                        assetFailed: {
                            notAsset: {
                                Throwable inner;
                                try {
                                    if (key < 0L || flag != 0) {
                                        break afterAsset;
                                    }
                                    try {
                                        if (matches) {
                                            try {
                                                Object[] headerArgs = ReflectionHelper.args(stream, writeKey,
                                                        decode(-720753930 - -10918, -720753930 - -14796, (int) key));
                                                Method headerMethod = ReflectionHelper.method(-1605479117716165512L, key);
                                                try {
                                                    headerMethod.invoke(null, headerArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] encoderArgs = ReflectionHelper.noArgs();
                                                Method encoderMethod = ReflectionHelper.method(-1610217762773364145L, key);
                                                Object encoder;
                                                try {
                                                    encoder = encoderMethod.invoke(null, encoderArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] serializeArgs = ReflectionHelper.args(serializeHigh, (short) serializeMid, serializeLow, (EncodedAssetResponse) consentState);
                                                Method serializeMethod = ReflectionHelper.method(-1605284124110237906L, key);
                                                byte[] bytes;
                                                try {
                                                    bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] encodeArgs = ReflectionHelper.args(bytes);
                                                Method encodeMethod = ReflectionHelper.method(-1604508781877746603L, key);
                                                Object encoded;
                                                try {
                                                    encoded = encodeMethod.invoke(encoder, encodeArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] bodyArgs = ReflectionHelper.args(stream, writeKey, encoded);
                                                Method bodyMethod = ReflectionHelper.method(-1605479117716165512L, key);
                                                try {
                                                    bodyMethod.invoke(null, bodyArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                if (flag == 0) {
                                                    return;
                                                }
                                            } catch (Throwable error) {
                                                failure = error;
                                                break assetFailed;
                                            }
                                        }
                                        break notAsset;
                                    } catch (Throwable error) {
                                        inner = error;
                                    }
                                } catch (Throwable error) {
                                    try {
                                        throw unwrap(error);
                                    } catch (Throwable nested) {
                                        inner = nested;
                                    }
                                }
                                try {
                                    throw unwrap(inner);
                                } catch (Throwable error) {
                                    failure = error;
                                    break assetFailed;
                                }
                            }
                            try {
                                matches = consentState instanceof BrowserAction;
                                break afterAsset;
                            } catch (Throwable error) {
                                failure = error;
                            }
                        }
                        throw unwrap(failure);
                    }
                    try {
                        if (matches) {
                            Object[] headerArgs = ReflectionHelper.args(stream, writeKey, decode(-720753930 - -10921, -720753930 - -2054, (int) key));
                            Method headerMethod = ReflectionHelper.method(-1605479117716165512L, key);
                            try {
                                headerMethod.invoke(null, headerArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] actionArgs = ReflectionHelper.args(actionKey);
                            Method actionMethod = ReflectionHelper.method(-1692195020494575697L, key);
                            Object actionValue;
                            try {
                                actionValue = actionMethod.invoke(consentState, actionArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] bodyArgs = ReflectionHelper.args(stream, writeKey, actionValue);
                            Method bodyMethod = ReflectionHelper.method(-1605479117716165512L, key);
                            try {
                                bodyMethod.invoke(null, bodyArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                    } catch (Throwable error) {
                        throw unwrap(error);
                    }
                }
                return;
            } catch (Throwable error) {
                final Logger logger = (Logger) ReflectionHelper.field(-1603966541172887149L, key).get(null);
                final String message = error.getMessage();
                logger.info(decode(-720753930 - -10920, 720753930 - 3213, (int) key) + message);
                throw new StoreWriteException(this, error);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static byte[] serialize(final int keyHigh, final short keyMid, final int keyLow, final EncodedAssetResponse response) throws IOException {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstKey = key ^ 0x4dae1087ba3fL;
            long secondKey = key ^ 0x6e668cb3da97L;
            long thirdKey = key ^ 0x470f5b477c46L;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int flag = FlowState.active();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            int check = flag;
            try {
                Object[] firstArgs = ReflectionHelper.args(firstKey);
                Method firstMethod = ReflectionHelper.method(4354133743145312583L, key);
                String first;
                try {
                    first = (String) firstMethod.invoke(response, firstArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                dataOutputStream.writeUTF(first);
                Object[] secondArgs = ReflectionHelper.args(secondKey);
                Method secondMethod = ReflectionHelper.method(4354139053162913731L, key);
                String second;
                try {
                    second = (String) secondMethod.invoke(response, secondArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String secondValue;
                try {
                    secondValue = second;
                    if (check != 0) {
                        secondValue = secondValue != null ? second : "";
                    }
                } catch (Throwable error) {
                    throw unwrap(error);
                }
                dataOutputStream.writeUTF(secondValue);
                Object[] holderArgs = ReflectionHelper.args(thirdKey);
                Method holderMethod = ReflectionHelper.method(4354222091327435950L, key);
                Object holder;
                try {
                    holder = holderMethod.invoke(response, holderArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] thirdArgs = ReflectionHelper.noArgs();
                Method thirdMethod = ReflectionHelper.method(4530865782640496796L, key);
                String third;
                try {
                    third = (String) thirdMethod.invoke(holder, thirdArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String thirdValue;
                try {
                    thirdValue = third;
                    if (check != 0) {
                        thirdValue = thirdValue != null ? third : "";
                    }
                } catch (Throwable error) {
                    throw unwrap(error);
                }
                dataOutputStream.writeUTF(thirdValue);
            } catch (Throwable error) {
                try {
                    dataOutputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            dataOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private ConsentState resolveEntry(final String key, final long salt) {
        try {
            long assetKey = salt ^ 0x2a3ca40794f7L;
            long trialKey = salt ^ 0x47a67ec28361L;
            int flag = FlowState.active();
            boolean startsWith;
            checked: {
                notAsset: {
                    IllegalArgumentException failure;
                    try {
                        startsWith = key.startsWith(decode(-1776784920 - 7971, 1776784920 + 13012, (int) salt));
                        if (flag == 0) {
                            break checked;
                        }
                        if (!startsWith) {
                            break notAsset;
                        }
                    } catch (IllegalArgumentException error) {
                        try {
                            throw unwrap(error);
                        } catch (IllegalArgumentException nested) {
                            failure = nested;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        Object[] entryArgs = ReflectionHelper.args(key.substring(decode(-1776784920 - 7971, 1776784920 + 13012, (int) salt).length()),
                                ReflectionHelper.field(-656017938446431009L, salt).get(this), ReflectionHelper.field(-655949021583601995L, salt).get(this), assetKey);
                        Method entryMethod = ReflectionHelper.method(-655878225482278498L, salt);
                        try {
                            return (EncodedAssetResponse) entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalArgumentException error) {
                        failure = error;
                    }
                    throw unwrap(failure);
                }
                startsWith = key.startsWith(decode(-1776784920 - 7972, 1776784920 + 23421, (int) salt));
            }
            try {
                if (startsWith) {
                    Object[] entryArgs = ReflectionHelper.args(key.substring(decode(-1776784920 - 7972, 1776784920 + 23421, (int) salt).length()),
                            ReflectionHelper.field(-656017938446431009L, salt).get(this), ReflectionHelper.field(-655949021583601995L, salt).get(this), trialKey);
                    Method entryMethod = ReflectionHelper.method(-654684593548150895L, salt);
                    try {
                        return (TrialLicense) entryMethod.invoke(this, entryArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return null;
            } catch (IllegalArgumentException error) {
                throw unwrap(error);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // writes each char as two bytes, low byte first
    private static void writeString(final OutputStream outputStream, final long key, final String s) throws IOException {
        int flag = FlowState.inactive();
        int i = 0;
        int stop = flag;
        while (i < s.length()) {
            final char ch = s.charAt(i);
            final byte low = (byte) (ch & 0xff);
            final byte high = (byte) (ch >> 8 & 0xff);
            outputStream.write(low);
            outputStream.write(high);
            i++;
            if (stop != 0) {
                break;
            }
        }
    }

    @Nullable
    @Override
    public ConsentState load(final long key) {
        try {
            long readKey = key ^ 0x64278015e8a4L;
            long resolveKey = key ^ 0x7e04ee22954aL;
            try {
                Object[] readArgs = ReflectionHelper.args(readKey);
                Method readMethod = ReflectionHelper.method(7182339527439802778L, key);
                Object content;
                try {
                    content = readMethod.invoke(this, readArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] resolveArgs = ReflectionHelper.args(content, resolveKey);
                Method resolveMethod = ReflectionHelper.method(7183046819306100656L, key);
                try {
                    return (ConsentState) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (FileNotFoundException missing) {
                // no stored file
            } catch (Throwable error) {
                ((Logger) ReflectionHelper.field(7181976247826103173L, key).get(null)).info(error.getMessage());
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public CommercialPluginMarker readObject(final long key) {
        try {
            long readKey = key ^ 0x55e9ffc615daL;
            long parseSalt = key ^ 0x7e561d7c086aL;
            long normalizeSalt = key ^ 0x3a79de1610ccL;
            long fallbackKey = key ^ 0x3d9584166b6dL;
            int flag = FlowState.active();
            try {
                Object[] readArgs = ReflectionHelper.args(readKey);
                Method readMethod = ReflectionHelper.method(-7002259105715315484L, key);
                Object content;
                try {
                    content = readMethod.invoke(this, readArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] parseArgs = ReflectionHelper.args(content, parseSalt);
                Method parseMethod = ReflectionHelper.method(-7002363188725906076L, key);
                try {
                    return (CommercialPluginMarker) parseMethod.invoke(null, parseArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (IOException ioError) {
                Object[] nameArgs = ReflectionHelper.args(ReflectionHelper.field(-7002123816767452586L, key).get(this), normalizeSalt);
                Method nameMethod = ReflectionHelper.method(-7002224401853399185L, key);
                String value;
                try {
                    value = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object result;
                InvocationTargetException pending;
                resolved: {
                    normalized: {
                        found: {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                result = value;
                                if (flag == 0) {
                                    break normalized;
                                }
                                if (result != null) {
                                    break found;
                                }
                            } catch (IOException error) {
                                throw unwrap(error);
                            }
                            Object[] envArgs = ReflectionHelper.args(EnvironmentUtil.getValue(decode(132773910 - (char) -10973,
                                    132773910 - (char) -9688, (int) key)), normalizeSalt);
                            Method envMethod = ReflectionHelper.method(-7002224401853399185L, key);
                            try {
                                value = (String) envMethod.invoke(null, envArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                result = value;
                                if (key < 0L) {
                                    break resolved;
                                }
                                if (flag == 0) {
                                    break normalized;
                                }
                                if (result != null) {
                                    break found;
                                }
                            } catch (IOException error) {
                                throw unwrap(error);
                            }
                            Object[] propertyArgs = ReflectionHelper.args(decode(132773910 - (char) -10972, -132773910 - -(char) -10584, (int) key),
                                    null);
                            Method propertyMethod = ReflectionHelper.method(-7186225413761410010L, key);
                            Object property;
                            try {
                                property = propertyMethod.invoke(null, propertyArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] propertyNormalizeArgs = ReflectionHelper.args(property, normalizeSalt);
                            Method propertyNormalizeMethod = ReflectionHelper.method(-7002224401853399185L, key);
                            try {
                                value = (String) propertyNormalizeMethod.invoke(null, propertyNormalizeArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        result = value;
                    }
                    Object[] createArgs = ReflectionHelper.args(fallbackKey, result);
                    Method createMethod = ReflectionHelper.method(-7001980727627556986L, key);
                    try {
                        result = createMethod.invoke(null, createArgs);
                    } catch (InvocationTargetException invocation) {
                        pending = invocation;
                        throw pending.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    return (CommercialPluginMarker) result;
                } catch (InvocationTargetException invocation) {
                    pending = invocation;
                }
                throw pending.getTargetException();
            } catch (Throwable error) {
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String normalizeKey(final String s, final long key) {
        try {
            int flag = FlowState.active();
            String value;
            stripped: {
                IllegalArgumentException failure;
                try {
                    value = s;
                    if (flag == 0) {
                        break stripped;
                    }
                    if (value == null) {
                        return null;
                    }
                } catch (IllegalArgumentException error) {
                    try {
                        throw unwrap(error);
                    } catch (IllegalArgumentException nested) {
                        failure = nested;
                        throw unwrap(failure);
                    }
                }
                try {
                    value = s.strip();
                    break stripped;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw unwrap(failure);
            }
            String trimmed = value;
            IllegalArgumentException failure;
            accepted: {
                IllegalArgumentException second;
                rethrowSecond: {
                    IllegalArgumentException first;
                    rethrowFirst: {
                        String candidate;
                        try {
                            candidate = trimmed;
                            int prefixKey = flag;
                            if (key >= 0L) {
                                if (prefixKey == 0) {
                                    return candidate;
                                }
                                prefixKey = -637524480 + -(char) -3121;
                            }
                            if (StringUtilRt.startsWithIgnoreCase(candidate, decode(prefixKey, -637524480 + -(char) -8571, (int) key))) {
                                break accepted;
                            }
                        } catch (IllegalArgumentException error) {
                            try {
                                throw unwrap(error);
                            } catch (IllegalArgumentException nested) {
                                first = nested;
                                break rethrowFirst;
                            }
                        }
                        try {
                            try {
                                candidate = trimmed;
                                if (flag == 0) {
                                    return candidate;
                                }
                            } catch (IllegalArgumentException error) {
                                first = error;
                                break rethrowFirst;
                            }
                            if (StringUtilRt.startsWithIgnoreCase(candidate,
                                    decode(-637524480 + -(char) -3120, -637524480 + -(char) -9760, (int) key))) {
                                break accepted;
                            }
                            return null;
                        } catch (IllegalArgumentException error) {
                            second = error;
                            break rethrowSecond;
                        }
                    }
                    try {
                        throw unwrap(first);
                    } catch (IllegalArgumentException error) {
                        second = error;
                    }
                }
                try {
                    throw unwrap(second);
                } catch (IllegalArgumentException error) {
                    failure = error;
                    throw unwrap(failure);
                }
            }
            try {
                return trimmed;
            } catch (IllegalArgumentException error) {
                failure = error;
            }
            throw unwrap(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static CommercialPluginMarker parseEntry(final String s, final long key) {
        try {
            long markerKey = key ^ 0x43c3996a6307L;
            int flag = FlowState.active();
            StringTokenizer stringTokenizer = new StringTokenizer(s,
                    decode(446031210 - (char) -17707, -446031210 - -(char) -22714, (int) key));
            int check = flag;
            StringTokenizer current;
            ready: {
                tokensFound: {
                    IllegalArgumentException failure;
                    try {
                        current = stringTokenizer;
                        if (check == 0) {
                            break ready;
                        }
                        Object[] hasMoreArgs = ReflectionHelper.noArgs();
                        Method hasMoreMethod = ReflectionHelper.method(-7587347583268045916L, key);
                        StringTokenizer target = current;
                        boolean hasMore;
                        try {
                            hasMore = (Boolean) hasMoreMethod.invoke(target, hasMoreArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (hasMore) {
                            break tokensFound;
                        }
                    } catch (IllegalArgumentException error) {
                        try {
                            throw unwrap(error);
                        } catch (IllegalArgumentException nested) {
                            failure = nested;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        return null;
                    } catch (IllegalArgumentException error) {
                        failure = error;
                    }
                    throw unwrap(failure);
                }
                current = stringTokenizer;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-7587236288208684841L, key);
            StringTokenizer target = current;
            String token;
            try {
                token = (String) nextMethod.invoke(target, nextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            IllegalArgumentException failure;
            IllegalArgumentException nestedFailure;
            failed: {
                String value;
                int offset;
                checked: {
                    try {
                        value = token;
                        offset = check;
                        if (key < 0L) {
                            break checked;
                        }
                        if (offset != 0) {
                            if (value == null) {
                                return null;
                            }
                            value = token;
                        }
                    } catch (IllegalArgumentException error) {
                        throw unwrap(error);
                    }
                    try {
                        offset = 446031210 - (char) -17706;
                    } catch (IllegalArgumentException error) {
                        failure = error;
                        break failed;
                    }
                }
                measured: {
                    String prefix;
                    prefixed: {
                        try {
                            if (key < 0L) {
                                break measured;
                            }
                            prefix = decode(offset, 446031210 - 27609, (int) key);
                            if (check == 0) {
                                break prefixed;
                            }
                            if (!value.startsWith(prefix)) {
                                return null;
                            }
                        } catch (IllegalArgumentException error) {
                            failure = error;
                            break failed;
                        }
                        try {
                            value = token;
                            prefix = decode(446031210 - (char) -17706, 446031210 - 27609, (int) key);
                        } catch (IllegalArgumentException error) {
                            nestedFailure = error;
                            throw unwrap(nestedFailure);
                        }
                    }
                    offset = prefix.length();
                }
                Object[] createArgs = ReflectionHelper.args(markerKey, value.substring(offset));
                Method createMethod = ReflectionHelper.method(-7585880406451494932L, key);
                try {
                    return (CommercialPluginMarker) createMethod.invoke(null, createArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            try {
                throw unwrap(failure);
            } catch (IllegalArgumentException error) {
                nestedFailure = error;
            }
            throw unwrap(nestedFailure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private String readString(final long key) throws IOException {
        try {
            int flag = FlowState.active();
            InputStream inputStream = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(-8429378751282102029L, key)
                    .get(this)));
            int check = flag;
            String result;
            done: {
                try {
                    // skip the two-byte header
                    inputStream.read();
                    inputStream.read();
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        int low = inputStream.read();
                        stop: {
                            if (low != -1) {
                                int high = inputStream.read();
                                int proceed;
                                checked: {
                                    appended: {
                                        verified: {
                                            Throwable failure;
                                            try {
                                                proceed = check;
                                                if (key < 0L) {
                                                    break checked;
                                                }
                                                if (proceed == 0) {
                                                    break appended;
                                                }
                                                try {
                                                    if (high == -1) {
                                                        break stop;
                                                    }
                                                    break verified;
                                                } catch (Throwable error) {
                                                    failure = error;
                                                }
                                            } catch (Throwable error) {
                                                try {
                                                    throw unwrap(error);
                                                } catch (Throwable nested) {
                                                    failure = nested;
                                                }
                                            }
                                            throw unwrap(failure);
                                        }
                                        sb.append((char) ((high << 8) + low));
                                    }
                                    proceed = check;
                                }
                                if (proceed != 0) {
                                    continue;
                                }
                            }
                        }
                        result = sb.toString();
                        break done;
                    }
                } catch (Throwable error) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            inputStream.close();
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private TrialLicense newEntry(final String encoded, final Date startDate, final Date endDate, final long key) {
        try {
            long ownerKey = key ^ 0x516cb7722ae0L;
            long licenseKey = key ^ 0x100fabd7e9c3L;
            int licenseHigh = (int) (licenseKey >>> 32);
            int licenseMid = (int) (licenseKey << 32 >>> 48);
            int licenseLow = (int) (licenseKey << 48 >>> 48);
            long detailKey = key ^ 0x346e5ef7f89L;
            int detailHigh = (int) (detailKey >>> 32);
            int detailMid = (int) (detailKey << 32 >>> 48);
            int detailLow = (int) (detailKey << 48 >>> 48);
            int flag = FlowState.inactive();
            try {
                Object source = ReflectionHelper.field(8468828254509037464L, key).get(this);
                Object[] sourceArgs = ReflectionHelper.args(ownerKey);
                Method sourceMethod = ReflectionHelper.method(8592463104862245903L, key);
                String value;
                try {
                    value = (String) sourceMethod.invoke(source, sourceArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return new TrialLicense(licenseHigh, encoded, value, startDate, (short) licenseMid, licenseLow, endDate);
            } catch (AboutException ex) {
                Object[] detailArgs = ReflectionHelper.args(detailHigh, (short) detailMid, detailLow);
                Method detailMethod = ReflectionHelper.method(8404464862940704581L, key);
                String detail;
                try {
                    detail = (String) detailMethod.invoke(ex, detailArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String suffix = detail;
                StringBuilder sb = new StringBuilder(ex.getMessage());
                Object target;
                logged: {
                    appended: {
                        AboutException failure;
                        try {
                            if (false) {
                                throw (AboutException) null;
                            }
                            if (flag != 0) {
                                return null;
                            }
                            target = suffix;
                            if (key <= 0L) {
                                break logged;
                            }
                            if (target == null) {
                                break appended;
                            }
                        } catch (AboutException nested) {
                            try {
                                throw unwrap(nested);
                            } catch (AboutException again) {
                                failure = again;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (AboutException) null;
                            }
                            sb.append(decode(-388360410 - -(char) -19834, 388360410 - (char) -9719, (int) key)).append(suffix);
                            break appended;
                        } catch (AboutException nested) {
                            failure = nested;
                        }
                        throw unwrap(failure);
                    }
                    target = ReflectionHelper.field(8466970687298842030L, key).get(null);
                }
                ((Logger) target).info(sb.toString());
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private EncodedAssetResponse readEntry(final String encoded, final Date startDate, final Date endDate, final long key) {
        try {
            long assetKey = key ^ 0x7d94899383f6L;
            long detailKey = key ^ 0x6edc3f2a681fL;
            int detailHigh = (int) (detailKey >>> 32);
            int detailMid = (int) (detailKey << 32 >>> 48);
            int detailLow = (int) (detailKey << 48 >>> 48);
            int flag = FlowState.active();
            try {
                Object[] decoderArgs = ReflectionHelper.noArgs();
                Method decoderMethod = ReflectionHelper.method(6937938021927516360L, key);
                Object decoder;
                try {
                    decoder = decoderMethod.invoke(null, decoderArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] decodeArgs = ReflectionHelper.args(encoded);
                Method decodeMethod = ReflectionHelper.method(7066517800191482865L, key);
                byte[] bytes;
                try {
                    bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                EncodedAssetResponse encodedAssetResponse;
                try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
                    String first = stream.readUTF();
                    String second = stream.readUTF();
                    String third = stream.readUTF();
                    Object[] createArgs = ReflectionHelper.args(second, first, ReflectionHelper.field(7066499623212834830L, key).get(this), startDate, endDate,
                            new EncodedAsset(third), assetKey);
                    Method createMethod = ReflectionHelper.method(7140294584104892036L, key);
                    try {
                        encodedAssetResponse = (EncodedAssetResponse) createMethod.invoke(null, createArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return encodedAssetResponse;
            } catch (AboutException ex) {
                Object[] detailArgs = ReflectionHelper.args(detailHigh, (short) detailMid, detailLow);
                Method detailMethod = ReflectionHelper.method(7148556045417199827L, key);
                String detail;
                try {
                    detail = (String) detailMethod.invoke(ex, detailArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String suffix = detail;
                StringBuilder sb = new StringBuilder(ex.getMessage());
                Object target;
                logged: {
                    appended: {
                        Throwable failure;
                        try {
                            if (flag == 0) {
                                return null;
                            }
                            target = suffix;
                            if (key < 0L) {
                                break logged;
                            }
                            if (target == null) {
                                break appended;
                            }
                        } catch (Throwable nested) {
                            try {
                                throw unwrap(nested);
                            } catch (Throwable again) {
                                failure = again;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            sb.append(decode(840945120 + 4187, 840945120 + 9657, (int) key)).append(suffix);
                            break appended;
                        } catch (Throwable nested) {
                            failure = nested;
                        }
                        throw unwrap(failure);
                    }
                    target = ReflectionHelper.field(7068071274417928760L, key).get(null);
                }
                ((Logger) target).info(sb.toString());
            } catch (Throwable t) {
                ((Logger) ReflectionHelper.field(7068071274417928760L, key).get(null))
                        .info(decode(840945120 + 4184, -840945120 - -3791, (int) key));
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void fail(final int index) {
        final long key = 102230458827661L;
        final String format = String.format(decode(-1647287760 - -23134, 1647287760 - (char) -28095, (int) key),
                decode(-1647287760 - -23135, 1647287760 - 8338, (int) key),
                decode(-1647287760 - -23132, 1647287760 - 7645, (int) key),
                decode(-1647287760 - -23133, -1647287760 - -19845, (int) key));
        throw new IllegalArgumentException(format);
    }

    private static Throwable unwrap(final Throwable t) {
        return t;
    }

    private static String decode(final int key, final int mask, final int salt) {
        final int index = (key ^ salt ^ 0xffffbf13) & 0xffff;
        if (decodedStrings[index] == null) {
            final char[] charArray = encryptedStrings[index].toCharArray();
            int shift;
            switch (charArray[0] & 0xff) {
                case 0: shift = 185; break;
                case 1: shift = 41; break;
                case 2: shift = 59; break;
                case 3: shift = 246; break;
                case 4: shift = 80; break;
                case 5: shift = 1; break;
                case 6: shift = 204; break;
                case 7: shift = 168; break;
                case 8: shift = 170; break;
                case 9: shift = 107; break;
                case 10: shift = 190; break;
                case 11: shift = 247; break;
                case 12: shift = 86; break;
                case 13: shift = 193; break;
                case 14: shift = 179; break;
                case 15: shift = 200; break;
                case 16: shift = 114; break;
                case 17: shift = 184; break;
                case 18: shift = 130; break;
                case 19: shift = 69; break;
                case 20: shift = 140; break;
                case 21: shift = 72; break;
                case 22: shift = 77; break;
                case 23: shift = 53; break;
                case 24: shift = 64; break;
                case 25: shift = 0; break;
                case 26: shift = 162; break;
                case 27: shift = 225; break;
                case 28: shift = 129; break;
                case 29: shift = 131; break;
                case 30: shift = 120; break;
                case 31: shift = 152; break;
                case 32: shift = 183; break;
                case 33: shift = 142; break;
                case 34: shift = 127; break;
                case 35: shift = 23; break;
                case 36: shift = 173; break;
                case 37: shift = 135; break;
                case 38: shift = 56; break;
                case 39: shift = 239; break;
                case 40: shift = 240; break;
                case 41: shift = 13; break;
                case 42: shift = 211; break;
                case 43: shift = 148; break;
                case 44: shift = 76; break;
                case 45: shift = 163; break;
                case 46: shift = 116; break;
                case 47: shift = 43; break;
                case 48: shift = 171; break;
                case 49: shift = 213; break;
                case 50: shift = 71; break;
                case 51: shift = 150; break;
                case 52: shift = 95; break;
                case 53: shift = 201; break;
                case 54: shift = 202; break;
                case 55: shift = 8; break;
                case 56: shift = 42; break;
                case 57: shift = 90; break;
                case 58: shift = 195; break;
                case 59: shift = 230; break;
                case 60: shift = 123; break;
                case 61: shift = 248; break;
                case 62: shift = 137; break;
                case 63: shift = 106; break;
                case 64: shift = 161; break;
                case 65: shift = 233; break;
                case 66: shift = 236; break;
                case 67: shift = 108; break;
                case 68: shift = 196; break;
                case 69: shift = 245; break;
                case 70: shift = 145; break;
                case 71: shift = 87; break;
                case 72: shift = 192; break;
                case 73: shift = 105; break;
                case 74: shift = 176; break;
                case 75: shift = 235; break;
                case 76: shift = 22; break;
                case 77: shift = 121; break;
                case 78: shift = 58; break;
                case 79: shift = 134; break;
                case 80: shift = 75; break;
                case 81: shift = 111; break;
                case 82: shift = 237; break;
                case 83: shift = 112; break;
                case 84: shift = 149; break;
                case 85: shift = 180; break;
                case 86: shift = 250; break;
                case 87: shift = 251; break;
                case 88: shift = 167; break;
                case 89: shift = 255; break;
                case 90: shift = 189; break;
                case 91: shift = 209; break;
                case 92: shift = 52; break;
                case 93: shift = 54; break;
                case 94: shift = 132; break;
                case 95: shift = 31; break;
                case 96: shift = 102; break;
                case 97: shift = 158; break;
                case 98: shift = 65; break;
                case 99: shift = 91; break;
                case 100: shift = 156; break;
                case 101: shift = 5; break;
                case 102: shift = 2; break;
                case 103: shift = 66; break;
                case 104: shift = 187; break;
                case 105: shift = 206; break;
                case 106: shift = 253; break;
                case 107: shift = 98; break;
                case 108: shift = 12; break;
                case 109: shift = 151; break;
                case 110: shift = 39; break;
                case 111: shift = 82; break;
                case 112: shift = 147; break;
                case 113: shift = 96; break;
                case 114: shift = 166; break;
                case 115: shift = 155; break;
                case 116: shift = 252; break;
                case 117: shift = 74; break;
                case 118: shift = 221; break;
                case 119: shift = 25; break;
                case 120: shift = 125; break;
                case 121: shift = 169; break;
                case 122: shift = 44; break;
                case 123: shift = 215; break;
                case 124: shift = 67; break;
                case 125: shift = 62; break;
                case 126: shift = 243; break;
                case 127: shift = 197; break;
                case 128: shift = 242; break;
                case 129: shift = 188; break;
                case 130: shift = 227; break;
                case 131: shift = 61; break;
                case 132: shift = 143; break;
                case 133: shift = 83; break;
                case 134: shift = 3; break;
                case 135: shift = 57; break;
                case 136: shift = 16; break;
                case 137: shift = 50; break;
                case 138: shift = 224; break;
                case 139: shift = 249; break;
                case 140: shift = 40; break;
                case 141: shift = 24; break;
                case 142: shift = 254; break;
                case 143: shift = 223; break;
                case 144: shift = 128; break;
                case 145: shift = 93; break;
                case 146: shift = 21; break;
                case 147: shift = 207; break;
                case 148: shift = 46; break;
                case 149: shift = 26; break;
                case 150: shift = 231; break;
                case 151: shift = 141; break;
                case 152: shift = 15; break;
                case 153: shift = 115; break;
                case 154: shift = 20; break;
                case 155: shift = 199; break;
                case 156: shift = 159; break;
                case 157: shift = 214; break;
                case 158: shift = 165; break;
                case 159: shift = 94; break;
                case 160: shift = 84; break;
                case 161: shift = 11; break;
                case 162: shift = 33; break;
                case 163: shift = 81; break;
                case 164: shift = 234; break;
                case 165: shift = 182; break;
                case 166: shift = 103; break;
                case 167: shift = 216; break;
                case 168: shift = 212; break;
                case 169: shift = 153; break;
                case 170: shift = 222; break;
                case 171: shift = 7; break;
                case 172: shift = 35; break;
                case 173: shift = 191; break;
                case 174: shift = 217; break;
                case 175: shift = 205; break;
                case 176: shift = 119; break;
                case 177: shift = 36; break;
                case 178: shift = 30; break;
                case 179: shift = 78; break;
                case 180: shift = 229; break;
                case 181: shift = 70; break;
                case 182: shift = 110; break;
                case 183: shift = 146; break;
                case 184: shift = 124; break;
                case 185: shift = 17; break;
                case 186: shift = 198; break;
                case 187: shift = 164; break;
                case 188: shift = 172; break;
                case 189: shift = 19; break;
                case 190: shift = 29; break;
                case 191: shift = 55; break;
                case 192: shift = 138; break;
                case 193: shift = 27; break;
                case 194: shift = 117; break;
                case 195: shift = 244; break;
                case 196: shift = 85; break;
                case 197: shift = 136; break;
                case 198: shift = 118; break;
                case 199: shift = 79; break;
                case 200: shift = 60; break;
                case 201: shift = 175; break;
                case 202: shift = 38; break;
                case 203: shift = 218; break;
                case 204: shift = 48; break;
                case 205: shift = 133; break;
                case 206: shift = 122; break;
                case 207: shift = 113; break;
                case 208: shift = 210; break;
                case 209: shift = 68; break;
                case 210: shift = 4; break;
                case 211: shift = 177; break;
                case 212: shift = 97; break;
                case 213: shift = 14; break;
                case 214: shift = 49; break;
                case 215: shift = 6; break;
                case 216: shift = 92; break;
                case 217: shift = 139; break;
                case 218: shift = 178; break;
                case 219: shift = 238; break;
                case 220: shift = 174; break;
                case 221: shift = 126; break;
                case 222: shift = 10; break;
                case 223: shift = 208; break;
                case 224: shift = 73; break;
                case 225: shift = 157; break;
                case 226: shift = 9; break;
                case 227: shift = 28; break;
                case 228: shift = 186; break;
                case 229: shift = 89; break;
                case 230: shift = 194; break;
                case 231: shift = 181; break;
                case 232: shift = 51; break;
                case 233: shift = 154; break;
                case 234: shift = 63; break;
                case 235: shift = 47; break;
                case 236: shift = 220; break;
                case 237: shift = 34; break;
                case 238: shift = 100; break;
                case 239: shift = 99; break;
                case 240: shift = 45; break;
                case 241: shift = 241; break;
                case 242: shift = 104; break;
                case 243: shift = 219; break;
                case 244: shift = 232; break;
                case 245: shift = 226; break;
                case 246: shift = 144; break;
                case 247: shift = 203; break;
                case 248: shift = 109; break;
                case 249: shift = 228; break;
                case 250: shift = 18; break;
                case 251: shift = 160; break;
                case 252: shift = 37; break;
                case 253: shift = 32; break;
                case 254: shift = 101; break;
                default: shift = 88; break;
            }
            int offset = shift;
            int mixed;
            int low = ((mixed = mask ^ salt) & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            for (int pos = 0; pos < charArray.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = charArray[at];
                if (parity == 0) {
                    charArray[at] = (char) (ch ^ low);
                    low = ((low >>> 3 | low << 5) ^ charArray[pos]) & 0xff;
                } else {
                    charArray[at] = (char) (ch ^ high);
                    high = ((high >>> 3 | high << 5) ^ charArray[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
