package com.jetbrains.codeWithMe.crypto;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.StreamSupport;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SignedLicense {

    private final String source;
    private final Map<String, JsonElement> json;

    private static final String EMPTY = "";

    private static final String[] decodedStrings;
    private static final String[] decodeCache;
    static {
        // unpacks the encoded string table: two blobs of length-prefixed chunks, each xor-masked
        String[] pool = new String[24];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunk = '\u0015';
        int position = -1;
        int mask = 75;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunk).toCharArray();
            int i = 0;
            do {
                int salt;
                switch (i % 7) {
                    case 0:
                        salt = 84;
                        break;
                    case 1:
                        salt = 74;
                        break;
                    case 2:
                        salt = 3;
                        break;
                    case 3:
                        salt = 109;
                        break;
                    case 4:
                        salt = 87;
                        break;
                    case 5:
                        salt = 16;
                        break;
                    default:
                        salt = 63;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ salt));
                i++;
            } while (i < chars.length);
            pool[count++] = new String(chars).intern();
            if ((position += chunk) < blobLength) {
                chunk = blob.charAt(position);
                continue;
            }
            if (mask == 74) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunk = '\u000b';
            position = -1;
            mask = 74;
        }
        decodedStrings = pool;
        decodeCache = new String[24];
    }

    private static final CertPathBuilder certFactory;
    private static final CertPathBuilder sigFactory;
    static {
        certFactory = CertPathBuilder.createCertificateFactory();
        sigFactory = CertPathBuilder.createSignatureFactory();
    }

    public SignedLicense(String text) throws Exception { this(text, false); }

    public SignedLicense(String text, boolean allowOldKeys) throws Exception {
        source = text;
        String[] sections = text.split("");
        if (sections.length != 4) throw new LicenseException(decodeString(-283504410 + -(char) -28407, 283504410 + (char) -20672, (int) 67301853958496L));
        JsonElement element = Json.Default.parseToJsonElement(decrypt(sections[1], sections[2], sections[3], allowOldKeys));
        if (!(element instanceof JsonObject)) throw new LicenseException(decodeString(-283504410 + -(char) -28406, 283504410 + (char) -11580, (int) 67301853958496L));
        json = (JsonObject) element;
        if (!sections[0].equals(getId())) throw new LicenseException(decodeString(-283504410 + -(char) -28409, 283504410 + (char) -12596, (int) 67301853958496L));
    }

    public static SignedLicense findMatching(String text, Iterable<String> keys) {
        if (text == null) return null;

        try {
            HashSet<String> set = new HashSet<>();
            for (String key : keys) set.add(key);
            if (set.isEmpty()) return null;

            SignedLicense license = new SignedLicense(text);
            for (String id : license.getItems()) if (set.contains(id)) return license;
            return null;
        } catch (Exception error) {
            return null;
        }
    }

    public String getSource() {
        return source;
    }

    @Nullable
    public String getId() {
        return idReader.apply(json);
    }

    @Nullable
    public String getName() {
        return nameReader.apply(json);
    }

    @Nullable
    public String getEmail() {
        return emailReader.apply(json);
    }

    @Nullable
    public String getType() {
        return typeReader.apply(json);
    }

    @Nullable
    public String getCode() {
        return codeReader.apply(json);
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(flagReader.apply(json));
    }

    public boolean isActive() {
        return Boolean.TRUE.equals(activeReader.apply(json));
    }

    @Nullable
    public String getOwner() {
        return ownerReader.apply(json);
    }

    @Nullable
    public String getKey() {
        return keyReader.apply(json);
    }

    public int getCount() {
        Integer count = countReader.apply(json);
        return count != null ? count : 0;
    }

    @NotNull
    public Iterable<String> getItems() {
        return StreamSupport.stream(itemsReader.apply(json).spliterator(), false)
                .map(c -> tagReader.apply(c))
                .filter(Objects::nonNull)::iterator;
    }

    @Nullable
    public LocalDate getDateAt(final String name) {
        return startDateReader.apply(findEntry(name));
    }

    @Nullable
    public LocalDate getDateFrom(final String name) {
        return endDateReader.apply(findEntry(name));
    }

    public boolean hasFlag(final String name) {
        return Boolean.TRUE.equals(enabledReader.apply(findEntry(name)));
    }

    public boolean isExpired(final String name) {
        Map<String, JsonElement> entry = findEntry(name);
        if (entry.isEmpty()) return true;
        final LocalDate expirationDate = endDateReader.apply(entry);
        if (expirationDate == null) {
            return false;
        }
        final LocalDate today = LocalDate.now();
        return expirationDate.isBefore(today) && expirationDate.plusDays(1 + getCount()).isBefore(today);
    }

    public int getIntAt(String name) {
        try {
            String text = lookup(name, decodeString(1898942160 + (char) -18849, 1898942160 + (char) -19389, (int) 8085027433361L));
            return text != null ? Integer.parseInt(text) : -1;
        } catch (NumberFormatException error) {
            return -1;
        }
    }

    @Nullable
    public Boolean getBoolAt(String name) {
        Map<String, JsonElement> entry = subObjectReader.apply(findEntry(name));
        String text = stampReader.apply(entry);
        return text != null ? Boolean.parseBoolean(text) : null;
    }

    @Nullable
    public String getStringAt(String name) {
        Map<String, JsonElement> entry = subObjectReader.apply(findEntry(name));
        return hashReader.apply(entry);
    }

    @Nullable
    public String lookup(String name, String key) {
        Function<Map<String, JsonElement>, String> reader = decodeString(-1715050950 - -(char) -964, 1714919880 + (char) -2650, (int) 74945464306895L).equals(key) ? titleReader : stringFunction(key);
        return reader.apply(subObjectReader.apply(findEntry(name)));
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String key) {
        for (Map<String, JsonElement> subMap : itemsReader.apply(json)) {
            if (key.equals(tagReader.apply(subMap))) {
                return subMap;
            }
        }
        return Collections.emptyMap();
    }

    private static String decrypt(String id, String text, String signature, boolean allowOldKeys) throws Exception {
        SignatureVerifier verifier = new SignatureVerifier();
        final CertPathBuilder factory = allowOldKeys ? certFactory : sigFactory;
        final Certificate2 certificate = factory.generateCertificate(Base64Codec.decode(signature), Collections.emptySet(), false);
        PublicKey key = certificate.subject().publicKey();
        verifier.init(key);
        byte[] bytes = Base64Codec.decode(id);
        verifier.update(bytes, 0, bytes.length);
        if (verifier.verify(Base64Codec.decode(text))) return new String(bytes, StandardCharsets.UTF_8);
        else throw new LicenseException(decodeString(-1487644500 - 18819, -1487644500 - 1675, (int) 46371274252689L));
    }

    private static final Function<Map<String, JsonElement>, String> idReader = stringFunction(decodeString(1176222180 + 15014, 1176222180 - 13020, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> nameReader = stringFunction(decodeString(1176222180 + 15015, 1176222180 - 13403, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> emailReader = stringFunction(decodeString(1176222180 + 15008, -1176222180 - 2694, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> typeReader = stringFunction(decodeString(1176222180 + 15009, -1176222180 - 12549, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> keyReader = stringFunction(decodeString(1176222180 + 15010, 1176222180 - 8051, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, Boolean> flagReader = boolFunction(decodeString(1176222180 + 15011, 1176222180 + 3041, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> codeReader = stringFunction(decodeString(1176222180 + 15004, -1176222180 - -8654, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> ownerReader = stringFunction(decodeString(1176222180 + 15005, 1176222180 - 14658, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, Integer> countReader = intFunction(decodeString(1176222180 + 15006, -1176222180 - 15875, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, Boolean> enabledReader = boolFunction(decodeString(1176222180 + 15007, 1176222180 - 5222, (int) 8410722179633L));

    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsReader = listFunction(decodeString(1176222180 + 15032, -1176222180 - 14458, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> titleReader = stringFunction(decodeString(1176222180 + 15033, 1176222180 + 4967, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, LocalDate> startDateReader = dateFunction(decodeString(1176222180 + 15034, -1176222180 - 17638, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, LocalDate> endDateReader = dateFunction(decodeString(1176222180 + 15035, 1176222180 + 14543, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, Boolean> activeReader = boolFunction(decodeString(1176222180 + 15028, 1176222180 + 216, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> subObjectReader = fieldFunction(decodeString(1176222180 + 15029, -1176222180 - 13332, (int) 8410722179633L), json -> (json instanceof JsonObject) ? (JsonObject) json : Collections.<String, JsonElement>emptyMap());
    private static final Function<Map<String, JsonElement>, String> stampReader = stringFunction(decodeString(1176222180 + 15012, -1176222180 - 11404, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> hashReader = stringFunction(decodeString(1176222180 + 15030, 1176222180 + 17854, (int) 8410722179633L));
    private static final Function<Map<String, JsonElement>, String> tagReader = stringFunction(decodeString(1176222180 + 15031, 1176222180 + 4052, (int) 8410722179633L));

    private static Exception unwrap(Exception e1) {
        return e1;
    }

    private static Function<Map<String, JsonElement>, Integer> intFunction(final String name) {
        return fieldFunction(name, json -> {
            if (!(json instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive) json;
            if (primitive.isString()) return null;
            try {
                return Integer.parseInt(primitive.getContent());
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    private static Function<Map<String, JsonElement>, String> stringFunction(final String name) {
        return fieldFunction(name, json -> (!(json instanceof JsonPrimitive)) ? null : ((JsonPrimitive) json).isString() ? ((JsonPrimitive) json).getContent() : null);
    }

    private static Function<Map<String, JsonElement>, Boolean> boolFunction(final String name) {
        return fieldFunction(name, json -> {
            if (!(json instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive) json;
            if (primitive.isString()) return null;
            return Boolean.parseBoolean(primitive.getContent());
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull final String content) {
        try {
            return LocalDate.parse(content);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateFunction(final String name) {
        return fieldFunction(name, json -> (!(json instanceof JsonPrimitive)) ? null : ((JsonPrimitive) json).isString() ? parseDate(((JsonPrimitive) json).getContent()) : null);
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listFunction(final String name) {
        return fieldFunction(name, json -> StreamSupport.stream(((json instanceof JsonArray) ? (JsonArray) json : Collections.<JsonElement>emptyList()).spliterator(), false)
                .<Map<String, JsonElement>>map(element -> (element instanceof JsonObject) ? (JsonObject) element : null)
                .filter(Objects::nonNull)
                ::iterator);
    }

    private static <T> Function<Map<String, JsonElement>, T> fieldFunction(final String name, final Function<JsonElement, T> function) {
        return map -> function.apply(map.get(name));
    }

    // resolves an entry of the encoded string table, caching the result
    private static String decodeString(final int id, final int offset, final int key) {
        final int index = (id ^ key ^ 0x6ebd) & 0xffff;
        if (decodeCache[index] == null) {
            final char[] chars = decodedStrings[index].toCharArray();
            int byte1;
            switch (chars[0] & 0xff) {
                case 0x0:
                    byte1 = 0x0000037;
                    break;
                case 0x01:
                    byte1 = 0x000004f;
                    break;
                case 0x02:
                    byte1 = 0x0000029;
                    break;
                case 0x03:
                    byte1 = 0x00000b1;
                    break;
                case 0x04:
                    byte1 = 0x00000b8;
                    break;
                case 0x05:
                    byte1 = 0x000009a;
                    break;
                case 0x06:
                    byte1 = 0x00000f2;
                    break;
                case 0x07:
                    byte1 = 0x0000010;
                    break;
                case 0x08:
                    byte1 = 0x000006a;
                    break;
                case 0x09:
                    byte1 = 0x0000050;
                    break;
                case 0x0A:
                    byte1 = 0x000007d;
                    break;
                case 0x0B:
                    byte1 = 0x000008b;
                    break;
                case 0x0C:
                    byte1 = 0x00000d8;
                    break;
                case 0x0D:
                    byte1 = 0x000000f;
                    break;
                case 0x0E:
                    byte1 = 0x0000043;
                    break;
                case 0x0F:
                    byte1 = 0x00000ec;
                    break;
                case 0x10:
                    byte1 = 0x0000044;
                    break;
                case 0x11:
                    byte1 = 0x0000020;
                    break;
                case 0x12:
                    byte1 = 0x000005c;
                    break;
                case 0x13:
                    byte1 = 0x00000e5;
                    break;
                case 0x14:
                    byte1 = 0x00000d4;
                    break;
                case 0x15:
                    byte1 = 0x00000af;
                    break;
                case 0x16:
                    byte1 = 0x0000023;
                    break;
                case 0x17:
                    byte1 = 0x00000ce;
                    break;
                case 0x18:
                    byte1 = 0x0000004;
                    break;
                case 0x19:
                    byte1 = 0x00000db;
                    break;
                case 0x1A:
                    byte1 = 0x0000038;
                    break;
                case 0x1B:
                    byte1 = 0x0000026;
                    break;
                case 0x1C:
                    byte1 = 0x000006b;
                    break;
                case 0x1D:
                    byte1 = 0x0000099;
                    break;
                case 0x1E:
                    byte1 = 0x0000013;
                    break;
                case 0x1F:
                    byte1 = 0x00000b2;
                    break;
                case 0x20:
                    byte1 = 0x00000f4;
                    break;
                case 0x21:
                    byte1 = 0x00000ab;
                    break;
                case 0x22:
                    byte1 = 0x00000bb;
                    break;
                case 0x23:
                    byte1 = 0x0000005;
                    break;
                case 0x24:
                    byte1 = 0x000000d;
                    break;
                case 0x25:
                    byte1 = 0x0000006;
                    break;
                case 0x26:
                    byte1 = 0x00000d7;
                    break;
                case 0x27:
                    byte1 = 0x000006d;
                    break;
                case 0x28:
                    byte1 = 0x00000ad;
                    break;
                case 0x29:
                    byte1 = 0x000007b;
                    break;
                case 0x2A:
                    byte1 = 0x000003f;
                    break;
                case 0x2B:
                    byte1 = 0x000007a;
                    break;
                case 0x2C:
                    byte1 = 0x0000088;
                    break;
                case 0x2D:
                    byte1 = 0x00000c2;
                    break;
                case 0x2E:
                    byte1 = 0x0000081;
                    break;
                case 0x2F:
                    byte1 = 0x0000093;
                    break;
                case 0x30:
                    byte1 = 0x000003a;
                    break;
                case 0x31:
                    byte1 = 0x0000054;
                    break;
                case 0x32:
                    byte1 = 0x000009e;
                    break;
                case 0x33:
                    byte1 = 0x0000034;
                    break;
                case 0x34:
                    byte1 = 0x0000027;
                    break;
                case 0x35:
                    byte1 = 0x00000d6;
                    break;
                case 0x36:
                    byte1 = 0x00000a6;
                    break;
                case 0x37:
                    byte1 = 0x0000053;
                    break;
                case 0x38:
                    byte1 = 0x00000a3;
                    break;
                case 0x39:
                    byte1 = 0x0000075;
                    break;
                case 0x3A:
                    byte1 = 0x0000017;
                    break;
                case 0x3B:
                    byte1 = 0x000007c;
                    break;
                case 0x3C:
                    byte1 = 0x0000036;
                    break;
                case 0x3D:
                    byte1 = 0x0000052;
                    break;
                case 0x3E:
                    byte1 = 0x0000032;
                    break;
                case 0x3F:
                    byte1 = 0x00000da;
                    break;
                case 0x40:
                    byte1 = 0x000002a;
                    break;
                case 0x41:
                    byte1 = 0x0000048;
                    break;
                case 0x42:
                    byte1 = 0x0000082;
                    break;
                case 0x43:
                    byte1 = 0x00000fd;
                    break;
                case 0x44:
                    byte1 = 0x000002d;
                    break;
                case 0x45:
                    byte1 = 0x0000047;
                    break;
                case 0x46:
                    byte1 = 0x0000055;
                    break;
                case 0x47:
                    byte1 = 0x0000021;
                    break;
                case 0x48:
                    byte1 = 0x0000015;
                    break;
                case 0x49:
                    byte1 = 0x000003e;
                    break;
                case 0x4A:
                    byte1 = 0x00000ff;
                    break;
                case 0x4B:
                    byte1 = 0x00000d5;
                    break;
                case 0x4C:
                    byte1 = 0x0000031;
                    break;
                case 0x4D:
                    byte1 = 0x0000001;
                    break;
                case 0x4E:
                    byte1 = 0x00000a2;
                    break;
                case 0x4F:
                    byte1 = 0x0000058;
                    break;
                case 0x50:
                    byte1 = 0x0000030;
                    break;
                case 0x51:
                    byte1 = 0x00000a7;
                    break;
                case 0x52:
                    byte1 = 0x0000091;
                    break;
                case 0x53:
                    byte1 = 0x0000061;
                    break;
                case 0x54:
                    byte1 = 0x00000c3;
                    break;
                case 0x55:
                    byte1 = 0x00000ed;
                    break;
                case 0x56:
                    byte1 = 0x0000022;
                    break;
                case 0x57:
                    byte1 = 0x0000064;
                    break;
                case 0x58:
                    byte1 = 0x000005a;
                    break;
                case 0x59:
                    byte1 = 0x0000065;
                    break;
                case 0x5A:
                    byte1 = 0x00000ef;
                    break;
                case 0x5B:
                    byte1 = 0x000004e;
                    break;
                case 0x5C:
                    byte1 = 0x00000f3;
                    break;
                case 0x5D:
                    byte1 = 0x00000ba;
                    break;
                case 0x5E:
                    byte1 = 0x0000019;
                    break;
                case 0x5F:
                    byte1 = 0x0000084;
                    break;
                case 0x60:
                    byte1 = 0x00000a1;
                    break;
                case 0x61:
                    byte1 = 0x0000056;
                    break;
                case 0x62:
                    byte1 = 0x000002b;
                    break;
                case 0x63:
                    byte1 = 0x0000076;
                    break;
                case 0x64:
                    byte1 = 0x0000039;
                    break;
                case 0x65:
                    byte1 = 0x0000000;
                    break;
                case 0x66:
                    byte1 = 0x000000e;
                    break;
                case 0x67:
                    byte1 = 0x00000d9;
                    break;
                case 0x68:
                    byte1 = 0x00000be;
                    break;
                case 0x69:
                    byte1 = 0x000002c;
                    break;
                case 0x6A:
                    byte1 = 0x0000079;
                    break;
                case 0x6B:
                    byte1 = 0x0000042;
                    break;
                case 0x6C:
                    byte1 = 0x000003d;
                    break;
                case 0x6D:
                    byte1 = 0x00000e3;
                    break;
                case 0x6E:
                    byte1 = 0x0000073;
                    break;
                case 0x6F:
                    byte1 = 0x00000fe;
                    break;
                case 0x70:
                    byte1 = 0x00000dd;
                    break;
                case 0x71:
                    byte1 = 0x000001d;
                    break;
                case 0x72:
                    byte1 = 0x000008a;
                    break;
                case 0x73:
                    byte1 = 0x000008f;
                    break;
                case 0x74:
                    byte1 = 0x00000b6;
                    break;
                case 0x75:
                    byte1 = 0x000001b;
                    break;
                case 0x76:
                    byte1 = 0x0000089;
                    break;
                case 0x77:
                    byte1 = 0x0000074;
                    break;
                case 0x78:
                    byte1 = 0x0000011;
                    break;
                case 0x79:
                    byte1 = 0x00000cd;
                    break;
                case 0x7A:
                    byte1 = 0x0000078;
                    break;
                case 0x7B:
                    byte1 = 0x000000c;
                    break;
                case 0x7C:
                    byte1 = 0x000001f;
                    break;
                case 0x7D:
                    byte1 = 0x0000045;
                    break;
                case 0x7E:
                    byte1 = 0x00000d3;
                    break;
                case 0x7F:
                    byte1 = 0x0000085;
                    break;
                case 0x80:
                    byte1 = 0x0000035;
                    break;
                case 0x81:
                    byte1 = 0x000004c;
                    break;
                case 0x82:
                    byte1 = 0x00000f5;
                    break;
                case 0x83:
                    byte1 = 0x00000d1;
                    break;
                case 0x84:
                    byte1 = 0x0000041;
                    break;
                case 0x85:
                    byte1 = 0x0000077;
                    break;
                case 0x86:
                    byte1 = 0x00000e6;
                    break;
                case 0x87:
                    byte1 = 0x000004d;
                    break;
                case 0x88:
                    byte1 = 0x000001e;
                    break;
                case 0x89:
                    byte1 = 0x00000bf;
                    break;
                case 0x8A:
                    byte1 = 0x0000083;
                    break;
                case 0x8B:
                    byte1 = 0x0000024;
                    break;
                case 0x8C:
                    byte1 = 0x00000d0;
                    break;
                case 0x8D:
                    byte1 = 0x00000f1;
                    break;
                case 0x8E:
                    byte1 = 0x00000cf;
                    break;
                case 0x8F:
                    byte1 = 0x0000008;
                    break;
                case 0x90:
                    byte1 = 0x000003c;
                    break;
                case 0x91:
                    byte1 = 0x00000c7;
                    break;
                case 0x92:
                    byte1 = 0x000001c;
                    break;
                case 0x93:
                    byte1 = 0x0000002;
                    break;
                case 0x94:
                    byte1 = 0x0000092;
                    break;
                case 0x95:
                    byte1 = 0x0000049;
                    break;
                case 0x96:
                    byte1 = 0x0000097;
                    break;
                case 0x97:
                    byte1 = 0x00000a9;
                    break;
                case 0x98:
                    byte1 = 0x0000040;
                    break;
                case 0x99:
                    byte1 = 0x00000a4;
                    break;
                case 0x9A:
                    byte1 = 0x0000033;
                    break;
                case 0x9B:
                    byte1 = 0x00000b3;
                    break;
                case 0x9C:
                    byte1 = 0x000009d;
                    break;
                case 0x9D:
                    byte1 = 0x00000ea;
                    break;
                case 0x9E:
                    byte1 = 0x00000cb;
                    break;
                case 0x9F:
                    byte1 = 0x0000060;
                    break;
                case 0xA0:
                    byte1 = 0x000004a;
                    break;
                case 0xA1:
                    byte1 = 0x00000ca;
                    break;
                case 0xA2:
                    byte1 = 0x0000071;
                    break;
                case 0xA3:
                    byte1 = 0x00000a0;
                    break;
                case 0xA4:
                    byte1 = 0x000000a;
                    break;
                case 0xA5:
                    byte1 = 0x000006f;
                    break;
                case 0xA6:
                    byte1 = 0x000005e;
                    break;
                case 0xA7:
                    byte1 = 0x00000de;
                    break;
                case 0xA8:
                    byte1 = 0x00000e7;
                    break;
                case 0xA9:
                    byte1 = 0x00000c5;
                    break;
                case 0xAA:
                    byte1 = 0x00000aa;
                    break;
                case 0xAB:
                    byte1 = 0x00000e9;
                    break;
                case 0xAC:
                    byte1 = 0x00000dc;
                    break;
                case 0xAD:
                    byte1 = 0x0000068;
                    break;
                case 0xAE:
                    byte1 = 0x00000fb;
                    break;
                case 0xAF:
                    byte1 = 0x0000009;
                    break;
                case 0xB0:
                    byte1 = 0x000008e;
                    break;
                case 0xB1:
                    byte1 = 0x000008d;
                    break;
                case 0xB2:
                    byte1 = 0x0000086;
                    break;
                case 0xB3:
                    byte1 = 0x0000069;
                    break;
                case 0xB4:
                    byte1 = 0x000006c;
                    break;
                case 0xB5:
                    byte1 = 0x00000b7;
                    break;
                case 0xB6:
                    byte1 = 0x00000cc;
                    break;
                case 0xB7:
                    byte1 = 0x000008c;
                    break;
                case 0xB8:
                    byte1 = 0x00000b0;
                    break;
                case 0xB9:
                    byte1 = 0x0000018;
                    break;
                case 0xBA:
                    byte1 = 0x00000e8;
                    break;
                case 0xBB:
                    byte1 = 0x0000098;
                    break;
                case 0xBC:
                    byte1 = 0x00000d2;
                    break;
                case 0xBD:
                    byte1 = 0x0000014;
                    break;
                case 0xBE:
                    byte1 = 0x000002e;
                    break;
                case 0xBF:
                    byte1 = 0x0000025;
                    break;
                case 0xC0:
                    byte1 = 0x00000ae;
                    break;
                case 0xC1:
                    byte1 = 0x0000059;
                    break;
                case 0xC2:
                    byte1 = 0x0000028;
                    break;
                case 0xC3:
                    byte1 = 0x000005f;
                    break;
                case 0xC4:
                    byte1 = 0x00000ac;
                    break;
                case 0xC5:
                    byte1 = 0x0000046;
                    break;
                case 0xC6:
                    byte1 = 0x000009c;
                    break;
                case 0xC7:
                    byte1 = 0x00000a8;
                    break;
                case 0xC8:
                    byte1 = 0x000004b;
                    break;
                case 0xC9:
                    byte1 = 0x00000b9;
                    break;
                case 0xCA:
                    byte1 = 0x00000e2;
                    break;
                case 0xCB:
                    byte1 = 0x000007e;
                    break;
                case 0xCC:
                    byte1 = 0x000009f;
                    break;
                case 0xCD:
                    byte1 = 0x0000003;
                    break;
                case 0xCE:
                    byte1 = 0x000007f;
                    break;
                case 0xCF:
                    byte1 = 0x00000df;
                    break;
                case 0xD0:
                    byte1 = 0x00000f8;
                    break;
                case 0xD1:
                    byte1 = 0x0000090;
                    break;
                case 0xD2:
                    byte1 = 0x0000066;
                    break;
                case 0xD3:
                    byte1 = 0x000009b;
                    break;
                case 0xD4:
                    byte1 = 0x00000a5;
                    break;
                case 0xD5:
                    byte1 = 0x00000c0;
                    break;
                case 0xD6:
                    byte1 = 0x0000080;
                    break;
                case 0xD7:
                    byte1 = 0x00000c1;
                    break;
                case 0xD8:
                    byte1 = 0x0000096;
                    break;
                case 0xD9:
                    byte1 = 0x00000bc;
                    break;
                case 0xDA:
                    byte1 = 0x00000eb;
                    break;
                case 0xDB:
                    byte1 = 0x00000e0;
                    break;
                case 0xDC:
                    byte1 = 0x0000051;
                    break;
                case 0xDD:
                    byte1 = 0x00000e4;
                    break;
                case 0xDE:
                    byte1 = 0x0000062;
                    break;
                case 0xDF:
                    byte1 = 0x00000c9;
                    break;
                case 0xE0:
                    byte1 = 0x00000f6;
                    break;
                case 0xE1:
                    byte1 = 0x000005b;
                    break;
                case 0xE2:
                    byte1 = 0x00000c8;
                    break;
                case 0xE3:
                    byte1 = 0x00000f9;
                    break;
                case 0xE4:
                    byte1 = 0x000005d;
                    break;
                case 0xE5:
                    byte1 = 0x00000fc;
                    break;
                case 0xE6:
                    byte1 = 0x000002f;
                    break;
                case 0xE7:
                    byte1 = 0x0000094;
                    break;
                case 0xE8:
                    byte1 = 0x00000f0;
                    break;
                case 0xE9:
                    byte1 = 0x00000f7;
                    break;
                case 0xEA:
                    byte1 = 0x000003b;
                    break;
                case 0xEB:
                    byte1 = 0x0000087;
                    break;
                case 0xEC:
                    byte1 = 0x0000072;
                    break;
                case 0xED:
                    byte1 = 0x0000095;
                    break;
                case 0xEE:
                    byte1 = 0x000000b;
                    break;
                case 0xEF:
                    byte1 = 0x0000057;
                    break;
                case 0xF0:
                    byte1 = 0x0000067;
                    break;
                case 0xF1:
                    byte1 = 0x0000063;
                    break;
                case 0xF2:
                    byte1 = 0x00000ee;
                    break;
                case 0xF3:
                    byte1 = 0x000001a;
                    break;
                case 0xF4:
                    byte1 = 0x00000b5;
                    break;
                case 0xF5:
                    byte1 = 0x000006e;
                    break;
                case 0xF6:
                    byte1 = 0x0000007;
                    break;
                case 0xF7:
                    byte1 = 0x0000012;
                    break;
                case 0xF8:
                    byte1 = 0x0000070;
                    break;
                case 0xF9:
                    byte1 = 0x00000c4;
                    break;
                case 0xFA:
                    byte1 = 0x00000b4;
                    break;
                case 0xFB:
                    byte1 = 0x00000e1;
                    break;
                case 0xFC:
                    byte1 = 0x0000016;
                    break;
                case 0xFD:
                    byte1 = 0x00000bd;
                    break;
                case 0xFE:
                    byte1 = 0x00000fa;
                    break;
                case 0xFF:
                default:
                    byte1 = 0x00000c6;
                    break;
            }
            final int byteKey = byte1;
            int byte2 = offset ^ key;
            int byte3 = (byte2 & 0x000000FF) - byteKey;
            if (byte3 < 0) {
                byte3 += 0x00000100;
            }
            int byteA = ((byte2 & 0x0000FFFF) >>> 0x8) - byteKey;
            if (byteA < 0) {
                byteA += 0x00000100;
            }
            for (int i = 0; i < chars.length; i++) {
                if ((i & 1) == 0) {
                    chars[i] ^= byte3;
                    byte3 = ((byte3 >>> 3 | byte3 << 0x5) ^ chars[i]) & 0x000000FF;
                } else {
                    chars[i] ^= byteA;
                    byteA = ((byteA >>> 3 | byteA << 0x5) ^ chars[i]) & 0x000000FF;
                }
            }
            decodeCache[index] = new String(chars).intern();
        }
        return decodeCache[index];
    }
}
