package com.jetbrains.codeWithMe.certs;

import com.intellij.ide.h.i.nh;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Signed configuration made of four parts: a header, the payload, its signature and the
 * certificate used for verification. The verified payload is a JSON object.
 */
public class JsonConfig {
    private static final String EMPTY = "";

    private static final CertPathBuilder primaryKey;
    private static final CertPathBuilder secondaryKey;

    private static final Function<Map<String, JsonElement>, String> hostName;
    private static final Function<Map<String, JsonElement>, String> hostPort;
    private static final Function<Map<String, JsonElement>, String> userName;
    private static final Function<Map<String, JsonElement>, String> tokenValue;
    private static final Function<Map<String, JsonElement>, String> sessionId;
    private static final Function<Map<String, JsonElement>, Boolean> enabledFlag;
    private static final Function<Map<String, JsonElement>, String> urlValue;
    private static final Function<Map<String, JsonElement>, String> titleValue;
    private static final Function<Map<String, JsonElement>, Integer> retryCount;
    private static final Function<Map<String, JsonElement>, Boolean> disabledFlag;
    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entries;
    private static final Function<Map<String, JsonElement>, String> descriptionValue;
    private static final Function<Map<String, JsonElement>, LocalDate> startDate;
    private static final Function<Map<String, JsonElement>, LocalDate> endDate;
    private static final Function<Map<String, JsonElement>, Boolean> activeFlag;
    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> sectionValue;
    private static final Function<Map<String, JsonElement>, String> pathValue;
    private static final Function<Map<String, JsonElement>, String> labelValue;
    private static final Function<Map<String, JsonElement>, String> noteValue;

    private final String source;
    private final Map<String, JsonElement> root;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long l = 13836212929313L;
            // The packed string table is split into length-prefixed parts, each XOR-masked.
            String[] strings = new String[24];
            int count = 0;
            String data = "";
            int length = data.length();
            char partLength = '\u0015';
            int key = 21;
            int index = -1;
            boolean lastPart = false;
            while (true) {
                index++;
                char[] chars = data.substring(index, index + partLength).toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int mask;
                    switch (pos % 7) {
                        case 0: mask = 90; break;
                        case 1: mask = 87; break;
                        case 2: mask = 4; break;
                        case 3: mask = 62; break;
                        case 4: mask = 122; break;
                        case 5: mask = 21; break;
                        default: mask = 101; break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                }
                strings[count++] = new String(chars).intern();
                if ((index += partLength) < length) {
                    partLength = data.charAt(index);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                lastPart = true;
                data = "";
                length = data.length();
                partLength = '\u000b';
                index = -1;
                key = 72;
            }
            encodedStrings = strings;
            decodedStrings = new String[24];

            Object[] args = nh.d();
            Method method = nh.d(-9177422966294570391L, l);
            CertPathBuilder builder;
            try {
                builder = (CertPathBuilder) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primaryKey = builder;

            Object[] args1 = nh.d();
            Method method1 = nh.d(-9177388527335061259L, l);
            CertPathBuilder builder1;
            try {
                builder1 = (CertPathBuilder) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            secondaryKey = builder1;

            hostName = stringReader(decodeString(-2123334000 - -(char) -25613, -2123334000 - -(char) -22653, (int) l));
            hostPort = stringReader(decodeString(-2123334000 - -(char) -25614, 2123334000 - (char) -5537, (int) l));
            userName = stringReader(decodeString(-2123334000 - -(char) -25603, 2123334000 - (char) -14825, (int) l));
            tokenValue = stringReader(decodeString(-2123334000 - -(char) -25604, -2123334000 - -(char) -1058, (int) l));
            sessionId = stringReader(decodeString(-2123334000 - -(char) -25601, 2123334000 - (char) -19912, (int) l));
            enabledFlag = booleanReader(decodeString(-2123334000 - -(char) -25602, -2123334000 - -(char) -28942, (int) l));
            urlValue = stringReader(decodeString(-2123334000 - -(char) -25607, 2123334000 - (char) -12196, (int) l));
            titleValue = stringReader(decodeString(-2123334000 - -(char) -25608, -2123334000 - -(char) -3001, (int) l));
            retryCount = intReader(decodeString(-2123334000 - -(char) -25605, 2123334000 - (char) -11414, (int) l));
            disabledFlag = booleanReader(decodeString(-2123334000 - -(char) -25606, 2123334000 - (char) -4659, (int) l));
            entries = objectListReader(decodeString(-2123334000 - -(char) -25595, -2123334000 - -(char) -25048, (int) l));
            descriptionValue = stringReader(decodeString(-2123334000 - -(char) -25596, 2123334000 - (char) -25490, (int) l));
            startDate = dateReader(decodeString(-2123334000 - -(char) -25593, 2123334000 - (char) -14887, (int) l));
            endDate = dateReader(decodeString(-2123334000 - -(char) -25594, -2123334000 - -(char) -28509, (int) l));
            activeFlag = booleanReader(decodeString(-2123334000 - -(char) -25599, 2123334000 - (char) -431, (int) l));
            sectionValue = reader(decodeString(-2123334000 - -(char) -25600, 2123334000 - (char) -24666, (int) l),
                    (Function<JsonElement, Map<String, JsonElement>>) le -> {
                        if (le instanceof JsonObject) return (JsonObject) le;
                        return Collections.emptyMap();
                    });
            pathValue = stringReader(decodeString(-2123334000 - -(char) -25615, -2123334000 - -(char) -9256, (int) l));
            labelValue = stringReader(decodeString(-2123334000 - -(char) -25597, 2123334000 - (char) -27700, (int) l));
            noteValue = stringReader(decodeString(-2123334000 - -(char) -25598, 2123334000 - (char) -431, (int) l));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public JsonConfig(String string) throws Exception {
        this(string, false);
    }

    public JsonConfig(String string, boolean certificateIsCompressed) throws Exception {
        try {
            long l = 50084447625756L;
            source = string;
            String[] parts = string.split("");
            if (parts.length != 4) {
                throw new CertPathException(decodeString(-833998410 - -2562, 833998410 - 1325, (int) l));
            }

            JsonElement jsonElement = Json.Default.parseToJsonElement(verifyPayload(parts[1], parts[2], parts[3], certificateIsCompressed));
            if (!(jsonElement instanceof JsonObject)) {
                throw new CertPathException(decodeString(-833998410 - -2563, 833998410 - 13068, (int) l));
            }
            root = (JsonObject) jsonElement;

            Object[] args = nh.d();
            Method method = nh.d(-6816629172324450442L, l);
            String expectedHeader;
            try {
                expectedHeader = (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!parts[0].equals(expectedHeader)) {
                throw new CertPathException(decodeString(-833998410 - -2564, -833998410 - 12416, (int) l));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static JsonConfig find(String allSession, Iterable<String> sessionIds) {
        try {
            long l = 38243540180141L;
            try {
                if (allSession != null) {
                    Object[] args = nh.a(sessionIds, new HashSet<String>());
                    Method method = nh.d(-6928860380491512083L, l);
                    HashSet<?> sessionIdsSet;
                    try {
                        sessionIdsSet = (HashSet<?>) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!sessionIdsSet.isEmpty()) {
                        JsonConfig certConfig = new JsonConfig(allSession);
                        for (String id : certConfig.getEntryIds()) {
                            if (sessionIdsSet.contains(id)) {
                                return certConfig;
                            }
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getSource() {
        return source;
    }

    @Nullable
    public String getFirstRootString() {
        try {
            long l = 66109634615999L;
            return (String) ((Function) nh.c(-7366654183417547936L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getSecondRootString() {
        try {
            long l = 74617320612249L;
            return (String) ((Function) nh.c(-6709630681572659911L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getThirdRootString() {
        try {
            long l = 132967342519224L;
            return (String) ((Function) nh.c(-5709330916564631297L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getFourthRootString() {
        try {
            long l = 58049232867071L;
            return (String) ((Function) nh.c(-8249619187455349549L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getFifthRootString() {
        try {
            long l = 106629037723353L;
            return (String) ((Function) nh.c(-8239944258731023321L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isFirstRootFlagSet() {
        try {
            long l = 9122068206022L;
            return Boolean.TRUE.equals(((Function) nh.c(-7873751566185221802L, l).get(null)).apply(root));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isSecondRootFlagSet() {
        try {
            long l = 128957330974646L;
            return Boolean.TRUE.equals(((Function) nh.c(7262987901836060730L, l).get(null)).apply(root));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getSixthRootString() {
        try {
            long l = 13397378026967L;
            return (String) ((Function) nh.c(5668448889938695870L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getSeventhRootString() {
        try {
            long l = 16009887322213L;
            return (String) ((Function) nh.c(-7847377674500170590L, l).get(null)).apply(root);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getGraceDays() {
        Integer days = retryCount.apply(root);
        if (days == null) {
            return 0;
        }
        return days;
    }

    @NotNull
    public Iterable<String> getEntryIds() {
        try {
            long l = 139778937733632L;
            Object[] args = nh.a(entries.apply(root), nh.c(4719252086133766459L, l).get(null));
            Method method = nh.d(4719475028336352845L, l);
            Object ids;
            try {
                ids = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = nh.a(ids, (Predicate<String>) Objects::nonNull);
            Method method1 = nh.d(4719395502047241694L, l);
            try {
                return (Iterable<String>) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public LocalDate getFirstEntryDate(String host) {
        try {
            long l = 52988346128025L;
            Function function = (Function) nh.c(6189660821204451378L, l).get(null);
            Map<String, JsonElement> record = findEntry(host);
            return (LocalDate) function.apply(record);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public LocalDate getSecondEntryDate(String host) {
        try {
            long l = 16789572002711L;
            Function function = (Function) nh.c(-6852054031089760086L, l).get(null);
            Map<String, JsonElement> record = findEntry(host);
            return (LocalDate) function.apply(record);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isEntryFlagSet(String host) {
        try {
            long l = 66539292350073L;
            Function function = (Function) nh.c(6126831341028698690L, l).get(null);
            Map<String, JsonElement> record = findEntry(host);
            return Boolean.TRUE.equals(function.apply(record));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isExpired(String host) {
        try {
            long l = 131446440385533L;
            Map<String, JsonElement> record = findEntry(host);
            if (record.isEmpty()) {
                return true;
            }
            LocalDate date = (LocalDate) ((Function) nh.c(-2845459262345842496L, l).get(null)).apply(record);
            if (date == null) {
                return false;
            }
            LocalDate now = LocalDate.now();
            return date.isBefore(now) && date.plusDays(1 + getGraceDays()).isBefore(now);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getIntProperty(String key) {
        try {
            String value = getProperty(key, decodeString(-322170060 + -(char) -12836, 322301130 - (char) -1585, (int) 30803827678463L));
            if (value == null) {
                return -1;
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
            return -1;
        }
    }

    @Nullable
    public Boolean getBooleanProperty(String key) {
        try {
            long l = 81632860666116L;
            Map<String, JsonElement> hostProps = findEntry(key);
            Map<String, JsonElement> section = sectionValue.apply(hostProps);
            String url = (String) ((Function) nh.c(8828406404746467905L, l).get(null)).apply(section);
            if (url == null) {
                return null;
            }
            return Boolean.parseBoolean(url);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getStringProperty(String key) {
        try {
            long l = 17431042905156L;
            Map<String, JsonElement> hostProps = findEntry(key);
            Map<String, JsonElement> section = sectionValue.apply(hostProps);
            return (String) ((Function) nh.c(-2898954561574205156L, l).get(null)).apply(section);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getProperty(String key, String userLabel) {
        try {
            long l = 118487353985844L;
            Function valueFunc;
            boolean labelFlag = decodeString(-2091221850 - -5614, -2091221850 - -21975, (int) l).equals(userLabel);
            if (labelFlag) {
                valueFunc = (Function) nh.c(627514023107632191L, l).get(null);
            } else {
                valueFunc = stringReader(userLabel);
            }

            return (String) valueFunc.apply(sectionValue.apply(findEntry(key)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Returns the entry whose id equals the key, or an empty map.
    @NotNull
    private Map<String, JsonElement> findEntry(String key) {
        try {
            long l = 50670134516795L;
            for (Map<String, JsonElement> d : entries.apply(root)) {
                if (key.equals(((Function) nh.c(6865025086537475840L, l).get(null)).apply(d))) {
                    return d;
                }
            }
            return Collections.emptyMap();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Verifies the signature of the payload against the certificate and returns the payload text.
    private static String verifyPayload(String s, String encoding, String decoding, boolean compression) throws Exception {
        try {
            long l = 108655165701773L;
            ByteSink out = new ByteSink();
            CertPathBuilder codec;
            if (compression) {
                codec = (CertPathBuilder) nh.c(-146998887562604403L, l).get(null);
            } else {
                codec = (CertPathBuilder) nh.c(-147051354214479265L, l).get(null);
            }

            Object[] args = nh.a(decoding);
            Method method = nh.d(-147404942884761412L, l);
            byte[] decodingBytes;
            try {
                decodingBytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(decodingBytes, Collections.emptySet(), false);
            method = nh.d(-8442954554100955L, l);
            Codec defaultCertCodec;
            try {
                defaultCertCodec = (Codec) method.invoke(codec, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.d();
            method = nh.d(-8163443073850809L, l);
            Object certificate;
            try {
                certificate = method.invoke(defaultCertCodec, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.d();
            method = nh.d(-151374666043946748L, l);
            Object publicKey;
            try {
                publicKey = method.invoke(certificate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(publicKey);
            method = nh.d(-147454580698804085L, l);
            try {
                method.invoke(out, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(s);
            method = nh.d(-147404942884761412L, l);
            byte[] encodingBytes;
            try {
                encodingBytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(encodingBytes, 0, encodingBytes.length);
            method = nh.d(-147227648688510367L, l);
            try {
                method.invoke(out, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(encoding);
            method = nh.d(-147404942884761412L, l);
            byte[] signatureBytes;
            try {
                signatureBytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = nh.a(signatureBytes);
            method = nh.d(-147334184289107395L, l);
            boolean verified;
            try {
                verified = (Boolean) method.invoke(out, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (verified) {
                return new String(encodingBytes, StandardCharsets.UTF_8);
            }
            throw new CertPathException(decodeString(-1083031410 - -9886, 1083031410 - 13922, (int) l));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Non-string primitives only.
    private static Function<Map<String, JsonElement>, Integer> intReader(String name) {
        return reader(name, le -> {
            if (!(le instanceof JsonPrimitive)) return null;
            JsonPrimitive p = (JsonPrimitive) le;
            if (p.isString()) return null;
            try {
                return Integer.parseInt(p.getContent());
            } catch (NumberFormatException ignore) {
                return null;
            }
        });
    }

    private static Function<Map<String, JsonElement>, String> stringReader(String name) {
        return reader(name, le -> {
            if (le instanceof JsonPrimitive && ((JsonPrimitive) le).isString()) {
                return ((JsonPrimitive) le).getContent();
            }
            return null;
        });
    }

    // Non-string primitives only.
    private static Function<Map<String, JsonElement>, Boolean> booleanReader(String name) {
        return reader(name, le -> {
            if (!(le instanceof JsonPrimitive) || ((JsonPrimitive) le).isString()) return null;
            return Boolean.parseBoolean(((JsonPrimitive) le).getContent());
        });
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateReader(String name) {
        return reader(name, le -> {
            if (!(le instanceof JsonPrimitive) || !((JsonPrimitive) le).isString()) return null;
            return parseDate(((JsonPrimitive) le).getContent());
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException ignore) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> objectListReader(final String name) {
        return reader(name, le -> {
            try {
                long l = 126300653009460L;
                if (!(le instanceof JsonArray)) return Collections.emptyList();
                JsonArray a = (JsonArray) le;
                Function<JsonElement, JsonObject> valuesFunc = e -> {
                    if (e instanceof JsonObject) return (JsonObject) e;
                    return null;
                };
                Object[] args = nh.a(a, valuesFunc);
                Method method = nh.d(-5094982440549587335L, l);
                Object values;
                try {
                    values = method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] args1 = nh.a(values, (Predicate<Map<String, JsonElement>>) Objects::nonNull);
                Method method1 = nh.d(-5095078840414577174L, l);
                try {
                    return (Iterable<Map<String, JsonElement>>) method1.invoke(null, args1);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
    }

    private static <T> Function<Map<String, JsonElement>, T> reader(final String name, final Function<JsonElement, T> mapper) {
        return d -> mapper.apply(d.get(name));
    }

    // Decodes and caches an entry of the packed string table.
    private static String decodeString(int id, int mask, int key) {
        int index = (id ^ key ^ 0xffff99a4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int tableKey;
            switch (chars[0] & 0xff) {
                case 0: tableKey = 204; break;
                case 1: tableKey = 101; break;
                case 2: tableKey = 160; break;
                case 3: tableKey = 83; break;
                case 4: tableKey = 234; break;
                case 5: tableKey = 206; break;
                case 6: tableKey = 126; break;
                case 7: tableKey = 244; break;
                case 8: tableKey = 216; break;
                case 9: tableKey = 181; break;
                case 10: tableKey = 172; break;
                case 11: tableKey = 143; break;
                case 12: tableKey = 102; break;
                case 13: tableKey = 74; break;
                case 14: tableKey = 240; break;
                case 15: tableKey = 23; break;
                case 16: tableKey = 65; break;
                case 17: tableKey = 42; break;
                case 18: tableKey = 187; break;
                case 19: tableKey = 76; break;
                case 20: tableKey = 6; break;
                case 21: tableKey = 183; break;
                case 22: tableKey = 231; break;
                case 23: tableKey = 219; break;
                case 24: tableKey = 226; break;
                case 25: tableKey = 236; break;
                case 26: tableKey = 5; break;
                case 27: tableKey = 87; break;
                case 28: tableKey = 90; break;
                case 29: tableKey = 254; break;
                case 30: tableKey = 138; break;
                case 31: tableKey = 38; break;
                case 32: tableKey = 82; break;
                case 33: tableKey = 155; break;
                case 34: tableKey = 30; break;
                case 35: tableKey = 208; break;
                case 36: tableKey = 53; break;
                case 37: tableKey = 166; break;
                case 38: tableKey = 70; break;
                case 39: tableKey = 165; break;
                case 40: tableKey = 136; break;
                case 41: tableKey = 80; break;
                case 42: tableKey = 0; break;
                case 43: tableKey = 21; break;
                case 44: tableKey = 117; break;
                case 45: tableKey = 199; break;
                case 46: tableKey = 67; break;
                case 47: tableKey = 174; break;
                case 48: tableKey = 213; break;
                case 49: tableKey = 79; break;
                case 50: tableKey = 109; break;
                case 51: tableKey = 168; break;
                case 52: tableKey = 112; break;
                case 53: tableKey = 149; break;
                case 54: tableKey = 130; break;
                case 55: tableKey = 50; break;
                case 56: tableKey = 163; break;
                case 57: tableKey = 173; break;
                case 58: tableKey = 230; break;
                case 59: tableKey = 73; break;
                case 60: tableKey = 150; break;
                case 61: tableKey = 255; break;
                case 62: tableKey = 198; break;
                case 63: tableKey = 249; break;
                case 64: tableKey = 242; break;
                case 65: tableKey = 14; break;
                case 66: tableKey = 68; break;
                case 67: tableKey = 176; break;
                case 68: tableKey = 56; break;
                case 69: tableKey = 71; break;
                case 70: tableKey = 111; break;
                case 71: tableKey = 135; break;
                case 72: tableKey = 32; break;
                case 73: tableKey = 116; break;
                case 74: tableKey = 197; break;
                case 75: tableKey = 141; break;
                case 76: tableKey = 48; break;
                case 77: tableKey = 251; break;
                case 78: tableKey = 200; break;
                case 79: tableKey = 227; break;
                case 80: tableKey = 192; break;
                case 81: tableKey = 159; break;
                case 82: tableKey = 220; break;
                case 83: tableKey = 184; break;
                case 84: tableKey = 93; break;
                case 85: tableKey = 145; break;
                case 86: tableKey = 104; break;
                case 87: tableKey = 147; break;
                case 88: tableKey = 167; break;
                case 89: tableKey = 17; break;
                case 90: tableKey = 209; break;
                case 91: tableKey = 193; break;
                case 92: tableKey = 212; break;
                case 93: tableKey = 22; break;
                case 94: tableKey = 61; break;
                case 95: tableKey = 232; break;
                case 96: tableKey = 24; break;
                case 97: tableKey = 158; break;
                case 98: tableKey = 7; break;
                case 99: tableKey = 97; break;
                case 100: tableKey = 118; break;
                case 101: tableKey = 146; break;
                case 102: tableKey = 210; break;
                case 103: tableKey = 125; break;
                case 104: tableKey = 94; break;
                case 105: tableKey = 188; break;
                case 106: tableKey = 81; break;
                case 107: tableKey = 153; break;
                case 108: tableKey = 123; break;
                case 109: tableKey = 58; break;
                case 110: tableKey = 177; break;
                case 111: tableKey = 122; break;
                case 112: tableKey = 4; break;
                case 113: tableKey = 19; break;
                case 114: tableKey = 194; break;
                case 115: tableKey = 139; break;
                case 116: tableKey = 35; break;
                case 117: tableKey = 214; break;
                case 118: tableKey = 228; break;
                case 119: tableKey = 85; break;
                case 120: tableKey = 47; break;
                case 121: tableKey = 11; break;
                case 122: tableKey = 119; break;
                case 123: tableKey = 69; break;
                case 124: tableKey = 16; break;
                case 125: tableKey = 180; break;
                case 126: tableKey = 221; break;
                case 127: tableKey = 252; break;
                case 128: tableKey = 218; break;
                case 129: tableKey = 28; break;
                case 130: tableKey = 43; break;
                case 131: tableKey = 121; break;
                case 132: tableKey = 217; break;
                case 133: tableKey = 57; break;
                case 134: tableKey = 179; break;
                case 135: tableKey = 63; break;
                case 136: tableKey = 246; break;
                case 137: tableKey = 25; break;
                case 138: tableKey = 99; break;
                case 139: tableKey = 247; break;
                case 140: tableKey = 222; break;
                case 141: tableKey = 41; break;
                case 142: tableKey = 36; break;
                case 143: tableKey = 115; break;
                case 144: tableKey = 52; break;
                case 145: tableKey = 142; break;
                case 146: tableKey = 91; break;
                case 147: tableKey = 148; break;
                case 148: tableKey = 88; break;
                case 149: tableKey = 95; break;
                case 150: tableKey = 186; break;
                case 151: tableKey = 248; break;
                case 152: tableKey = 225; break;
                case 153: tableKey = 66; break;
                case 154: tableKey = 62; break;
                case 155: tableKey = 55; break;
                case 156: tableKey = 233; break;
                case 157: tableKey = 34; break;
                case 158: tableKey = 171; break;
                case 159: tableKey = 64; break;
                case 160: tableKey = 72; break;
                case 161: tableKey = 45; break;
                case 162: tableKey = 134; break;
                case 163: tableKey = 185; break;
                case 164: tableKey = 132; break;
                case 165: tableKey = 195; break;
                case 166: tableKey = 54; break;
                case 167: tableKey = 182; break;
                case 168: tableKey = 120; break;
                case 169: tableKey = 114; break;
                case 170: tableKey = 106; break;
                case 171: tableKey = 18; break;
                case 172: tableKey = 15; break;
                case 173: tableKey = 128; break;
                case 174: tableKey = 238; break;
                case 175: tableKey = 229; break;
                case 176: tableKey = 175; break;
                case 177: tableKey = 33; break;
                case 178: tableKey = 12; break;
                case 179: tableKey = 211; break;
                case 180: tableKey = 237; break;
                case 181: tableKey = 37; break;
                case 182: tableKey = 39; break;
                case 183: tableKey = 235; break;
                case 184: tableKey = 124; break;
                case 185: tableKey = 140; break;
                case 186: tableKey = 239; break;
                case 187: tableKey = 169; break;
                case 188: tableKey = 98; break;
                case 189: tableKey = 103; break;
                case 190: tableKey = 108; break;
                case 191: tableKey = 86; break;
                case 192: tableKey = 215; break;
                case 193: tableKey = 78; break;
                case 194: tableKey = 113; break;
                case 195: tableKey = 46; break;
                case 196: tableKey = 241; break;
                case 197: tableKey = 13; break;
                case 198: tableKey = 161; break;
                case 199: tableKey = 40; break;
                case 200: tableKey = 107; break;
                case 201: tableKey = 190; break;
                case 202: tableKey = 131; break;
                case 203: tableKey = 133; break;
                case 204: tableKey = 9; break;
                case 205: tableKey = 223; break;
                case 206: tableKey = 196; break;
                case 207: tableKey = 1; break;
                case 208: tableKey = 154; break;
                case 209: tableKey = 253; break;
                case 210: tableKey = 152; break;
                case 211: tableKey = 31; break;
                case 212: tableKey = 203; break;
                case 213: tableKey = 49; break;
                case 214: tableKey = 92; break;
                case 215: tableKey = 224; break;
                case 216: tableKey = 207; break;
                case 217: tableKey = 144; break;
                case 218: tableKey = 26; break;
                case 219: tableKey = 59; break;
                case 220: tableKey = 2; break;
                case 221: tableKey = 77; break;
                case 222: tableKey = 8; break;
                case 223: tableKey = 164; break;
                case 224: tableKey = 110; break;
                case 225: tableKey = 29; break;
                case 226: tableKey = 162; break;
                case 227: tableKey = 250; break;
                case 228: tableKey = 27; break;
                case 229: tableKey = 105; break;
                case 230: tableKey = 44; break;
                case 231: tableKey = 84; break;
                case 232: tableKey = 170; break;
                case 233: tableKey = 191; break;
                case 234: tableKey = 75; break;
                case 235: tableKey = 89; break;
                case 236: tableKey = 156; break;
                case 237: tableKey = 202; break;
                case 238: tableKey = 243; break;
                case 239: tableKey = 201; break;
                case 240: tableKey = 20; break;
                case 241: tableKey = 178; break;
                case 242: tableKey = 189; break;
                case 243: tableKey = 51; break;
                case 244: tableKey = 137; break;
                case 245: tableKey = 3; break;
                case 246: tableKey = 129; break;
                case 247: tableKey = 157; break;
                case 248: tableKey = 10; break;
                case 249: tableKey = 100; break;
                case 250: tableKey = 245; break;
                case 251: tableKey = 96; break;
                case 252: tableKey = 60; break;
                case 253: tableKey = 205; break;
                case 254: tableKey = 151; break;
                default: tableKey = 127; break;
            }
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - tableKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - tableKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
