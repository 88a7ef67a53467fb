/*
 * Stores one result object in a file and reads it back. save opens the file whose path is a String
 * field fetched from MemberRegistry by id, writes two 0xFF bytes, then writes a decoded tag and a
 * payload chosen by the result's runtime type, through a writer whose arguments match writeString;
 * serialize packs a LicensedAsset into three writeUTF strings for that payload. readResult and
 * loadRecord read the file through a method whose arguments match readText, then pass the text to
 * handlers shaped like resolve or parseRecord, which reach factories shaped like deserialize or
 * createEntry. Every method takes a key and XORs it with constants to derive its callees' keys;
 * the key also picks strings from the table that decode unpacks. A null from AssetContext.probe
 * selects the ordinary branches.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.CacheKey;
import com.intellij.ide.license.LaunchException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.remote.call.ButtonState;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.MemberRegistry;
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

/**
 * Every instance field is final and set once in the constructor; the methods reach this state
 * through MemberRegistry.field lookups on this instance rather than by naming the fields.
 */
public final class FileStoreImpl implements AssetSettings {

    /**
     * Created at the very end of the static initializer, because its name comes from decode, which
     * needs the string table to exist first.
     */
    private static final Logger LOG;
    @NotNull
    private final CacheKey host;
    private final Date created;
    private final Date modified;
    private final String label;
    private final String path;
    private final String checksum;

    /**
     * Copies the six object arguments into the final fields; the long key argument is not stored
     * anywhere.
     */
    public FileStoreImpl(@NotNull CacheKey host, Date created, Date modified, @Nullable long key, @Nullable @NonNls String label, @NonNls String path, @NonNls String checksum) {
        this.host = host;
        this.path = path;
        this.checksum = checksum;
        this.created = created;
        this.modified = modified;
        this.label = label;
    }

    /**
     * Fetches a String path from a field of this instance by id and the caller's key, then reports
     * whether a file exists there; File.exists also answers false when the path cannot be
     * inspected.
     */
    @Override
    public boolean exists2(long key) {
        try {
            return new File((String) MemberRegistry.field(1491699723679591919L, key).get(this)).exists();
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow as the same object, so callers
            // see the exact exception the lookup or File raised.
            throw rethrow(undeclared);
        }
    }

    /**
     * Deletes the file at the path fetched by id and returns FileUtil.delete's boolean as is, so
     * failure shows up as false rather than as an exception.
     */
    @Override
    public boolean delete(long key) {
        try {
            return FileUtil.delete(new File((String) MemberRegistry.field(6270393788630117976L, key).get(this)));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes the whole file in one pass: marker bytes, then one tagged payload picked by the
     * result's type. Any failure is logged and reported as a FileStoreException.
     */
    @Override
    public void save(char keyHigh, int keyMiddle, ButtonState result, int keyLow) throws ErrorException {
        try {
            // Rebuilds the 64-bit key from its parts: keyHigh fills bits 48-63, keyMiddle fills
            // bits 16-47 (the shift pair drops its sign extension), and keyLow fills bits 0-15.
            // Example: 1, 2 and 3 give 0x0001000000020003, since 1<<48 is 0x0001000000000000,
            // 2L<<32>>>16 is 0x20000, and 3<<48>>>48 is 3.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each derived key becomes the key a callee receives and feeds into its own decode and
            // MemberRegistry calls, so these constants are tied to the callees' lookups.
            long buildInfoKey = key ^ 0x491b7c24c1f2L;
            long writeKey = key ^ 0x79fbb7b42d09L;
            long serializeKey = key ^ 0x49078f2c7f65L;
            long attachmentKey = key ^ 0x5245f7b35819L;
            // The probe result only steers branching here: with a non-null value the BuildInfo and
            // LicensedAsset branches are skipped.
            String[] marker = AssetContext.probe();
            try {
                // FileOutputStream creates or truncates the file, so a save that fails later
                // leaves only the bytes written so far. The try-with-resources closes the stream
                // on every exit, including the early returns, and a failure while closing lands in
                // the catch below.
                try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(
                        (String) MemberRegistry.field(-9150483138762835874L, key).get(this)))) {
                    // two marker bytes precede the text
                    stream.write(0xFF);
                    stream.write(0xFF);
                    // Types are tested in order: BuildInfo, then LicensedAsset, then
                    // ErrorAttachment. A result matching none of them leaves a file holding just
                    // the two marker bytes.
                    boolean matches = result instanceof BuildInfo;
                    if (marker == null) {
                        if (matches) {
                            BuildInfo info = (BuildInfo) result;
                            // The description comes from a method invoked on the BuildInfo, with
                            // buildInfoKey packed as its only argument.
                            Object[] describeArguments = MemberRegistry.pack(buildInfoKey);
                            Method describe = MemberRegistry.method(-9215063505841881235L, key);
                            String description;
                            try {
                                description = (String) describe.invoke(info, describeArguments);
                            } catch (InvocationTargetException invocation) {
                                // Unwraps reflection's wrapper so the failure raised inside the
                                // called method reaches the catch below as itself; every invoke in
                                // this class follows this pattern.
                                throw invocation.getTargetException();
                            }
                            // The text written is a decoded tag followed directly by the
                            // description. The writer takes (stream, key, String), the shape of
                            // writeString, so each char goes out as two bytes.
                            Object[] writeArguments = MemberRegistry.pack(stream, writeKey,
                                    decode(1913359860 + 6941, -1913359860 - 12182, (int) key) + description);
                            Method writer = MemberRegistry.method(-9150582654848924363L, key);
                            try {
                                writer.invoke(null, writeArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            // Returning from inside the try still closes the stream before save
                            // finishes.
                            return;
                        }
                        matches = result instanceof LicensedAsset;
                    }
                    // Reached after the BuildInfo test failed with marker null; matches now holds
                    // the LicensedAsset test.
                    if (keyLow >= 0 && marker == null) {
                        if (matches) {
                            // The LicensedAsset payload is a decoded tag, then the asset
                            // serialized to bytes and run through an encoder object, each written
                            // with the same writer id.
                            Object[] prefixArguments = MemberRegistry.pack(stream, writeKey,
                                    decode(1913359860 + 6940, -1913359860 - 27764, (int) key));
                            Method prefixWriter = MemberRegistry.method(-9150582654848924363L, key);
                            try {
                                prefixWriter.invoke(null, prefixArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] encoderArguments = MemberRegistry.empty();
                            Method encoderFactory = MemberRegistry.method(-9148939483840755473L, key);
                            Object encoder;
                            try {
                                // The encoder comes from a static factory (null target, no
                                // arguments), and its encode method is then invoked on that
                                // instance with the byte array.
                                encoder = encoderFactory.invoke(null, encoderArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            // serializeKey and the asset match serialize's parameters (long,
                            // LicensedAsset), which produce the three writeUTF strings.
                            Object[] serializeArguments = MemberRegistry.pack(serializeKey, (LicensedAsset) result);
                            Method serializer = MemberRegistry.method(-9150395274515522278L, key);
                            byte[] bytes;
                            try {
                                bytes = (byte[]) serializer.invoke(null, serializeArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] encodeArguments = MemberRegistry.pack(bytes);
                            Method encode = MemberRegistry.method(-9150742476675715650L, key);
                            Object encoded;
                            try {
                                encoded = encode.invoke(encoder, encodeArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            // The encoder's output is passed to the writer as returned, with no
                            // cast.
                            Object[] encodedArguments = MemberRegistry.pack(stream, writeKey, encoded);
                            Method encodedWriter = MemberRegistry.method(-9150582654848924363L, key);
                            try {
                                encodedWriter.invoke(null, encodedArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            return;
                        }
                        // ErrorAttachment is tested only after both earlier type tests have
                        // failed.
                        matches = result instanceof ErrorAttachment;
                    }
                    // The ErrorAttachment payload is a decoded tag followed by whatever a getter,
                    // invoked on the result with attachmentKey, returns; that value goes to the
                    // writer unchanged.
                    if (matches) {
                        Object[] prefixArguments = MemberRegistry.pack(stream, writeKey,
                                decode(1913359860 + 6943, -1913359860 - -1372, (int) key));
                        Method prefixWriter = MemberRegistry.method(-9150582654848924363L, key);
                        try {
                            prefixWriter.invoke(null, prefixArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] attachmentArguments = MemberRegistry.pack(attachmentKey);
                        Method attachmentGetter = MemberRegistry.method(-8975197929003507074L, key);
                        Object attachment;
                        try {
                            attachment = attachmentGetter.invoke(result, attachmentArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] attachmentWriteArguments = MemberRegistry.pack(stream, writeKey, attachment);
                        Method attachmentWriter = MemberRegistry.method(-9150582654848924363L, key);
                        try {
                            attachmentWriter.invoke(null, attachmentWriteArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                }
            } catch (Throwable failure) {
                // The logger is a static field, so it is fetched with a null target. The info line
                // is a decoded prefix plus the failure message; a null message is concatenated as
                // the text "null".
                Logger logger = (Logger) MemberRegistry.field(-9151300059390595568L, key).get(null);
                String message = failure.getMessage();
                logger.info(decode(1913359860 + 6942, -1913359860 - 19554, (int) key) + message);
                // This exception also passes through the outer catch and rethrow, so callers of
                // save receive the FileStoreException, not the original failure.
                throw new FileStoreException(this, failure);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes three strings with DataOutputStream.writeUTF in a fixed order (leading text, detail,
     * asset text), and deserialize reads them back in that same order. writeUTF throws on null and
     * on any string above 65535 bytes of modified UTF-8; only detail and asset text are replaced
     * by "" when null.
     */
    private static byte[] serialize(long key, LicensedAsset asset) throws IOException {
        try {
            long leadingKey = key ^ 0x4f1c8691a73aL;
            // Splits leadingKey into the layout the callees reassemble: the top 16 bits, bits
            // 16-47 and the low 16 bits. Example: 0x0001000000020003 gives 1, 2 and 3.
            int leadingHigh = (int) (leadingKey >>> 48);
            int leadingMiddle = (int) (leadingKey << 16 >>> 32);
            int leadingLow = (int) (leadingKey << 48 >>> 48);
            long detailKey = key ^ 0x17d47b25d2e5L;
            long assetKey = key ^ 0x141b95c0481fL;
            String[] marker = AssetContext.probe();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Closing the DataOutputStream in try-with-resources flushes it before toByteArray
            // reads the buffer.
            try (DataOutputStream out = new DataOutputStream(stream)) {
                Object[] leadingArguments = MemberRegistry.pack((char) leadingHigh, leadingMiddle, leadingLow);
                Method leadingGetter = MemberRegistry.method(-46754024145406195L, key);
                String leading;
                try {
                    leading = (String) leadingGetter.invoke(asset, leadingArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                out.writeUTF(leading);
                Object[] detailArguments = MemberRegistry.pack(detailKey);
                Method detailGetter = MemberRegistry.method(-47255164158365468L, key);
                String detail;
                try {
                    detail = (String) detailGetter.invoke(asset, detailArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String detailText = detail;
                if (marker == null) {
                    // A null detail becomes "", so deserialize later reads "" rather than null for
                    // it.
                    detailText = detail != null ? detail : "";
                }
                out.writeUTF(detailText);
                Object[] assetArguments = MemberRegistry.pack(assetKey);
                Method assetGetter = MemberRegistry.method(-47185170039085014L, key);
                Object encodedAsset;
                try {
                    // The asset getter returns an object whose text comes from a no-argument
                    // method invoked on it.
                    encodedAsset = assetGetter.invoke(asset, assetArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] textArguments = MemberRegistry.empty();
                Method textGetter = MemberRegistry.method(-115268143874400604L, key);
                String assetText;
                try {
                    assetText = (String) textGetter.invoke(encodedAsset, textArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String assetValue = assetText;
                if (marker == null) {
                    // A null asset text is written as "" under the same marker rule as detail.
                    assetValue = assetText != null ? assetText : "";
                }
                out.writeUTF(assetValue);
            }
            // Each writeUTF emits a two-byte length before its bytes, so three empty strings give
            // six zero bytes.
            return stream.toByteArray();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Picks a reader by the stored text's prefix. The first decoded prefix sends the remainder,
     * with two fields of this instance fetched by id, to a method shaped like deserialize. The
     * second prefix sends it to one shaped like createEntry. Text with neither prefix gives null.
     * The return statements need both result types to be ButtonState subtypes. A null hash throws
     * NullPointerException at startsWith, which escapes through rethrow.
     */
    @Nullable
    private ButtonState resolve(String hash, long key) {
        try {
            long assetKey = key ^ 0x7ce6ecdf1305L;
            long entryKey = key ^ 0x238245fdbbc4L;
            // Splits entryKey into a char and two ints for a callee that reassembles them.
            int entryHigh = (int) (entryKey >>> 48);
            int entryMiddle = (int) (entryKey << 16 >>> 32);
            int entryLow = (int) (entryKey << 48 >>> 48);
            String[] marker = AssetContext.probe();
            boolean startsWith = hash.startsWith(decode(-2054784390 - 25390, 2054784390 + 320, (int) key));
            if (marker == null) {
                if (startsWith) {
                    // The prefix is decoded again to measure it and comes back as the same cached
                    // string, so the remainder starts right after it: a three-char prefix on ten
                    // chars of text leaves seven.
                    Object[] assetArguments = MemberRegistry.pack(assetKey,
                            hash.substring(decode(-2054784390 - 25390, 2054784390 + 320, (int) key).length()),
                            MemberRegistry.field(4565111393859877207L, key).get(this),
                            MemberRegistry.field(4559145262704038023L, key).get(this));
                    Method deserializer = MemberRegistry.method(4559099550095024543L, key);
                    try {
                        return (LicensedAsset) deserializer.invoke(this, assetArguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                // The second prefix is tested only when the first did not match, so the first wins
                // if the text starts with both.
                startsWith = hash.startsWith(decode(-2054784390 - 25389, -2054784390 - -705, (int) key));
            }
            if (startsWith) {
                Object[] entryArguments = MemberRegistry.pack((char) entryHigh, entryMiddle, entryLow,
                        hash.substring(decode(-2054784390 - 25389, -2054784390 - -705, (int) key).length()),
                        MemberRegistry.field(4565111393859877207L, key).get(this),
                        MemberRegistry.field(4559145262704038023L, key).get(this));
                Method entryFactory = MemberRegistry.method(4559314667895843526L, key);
                try {
                    return (LicenseInfo) entryFactory.invoke(this, entryArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Writes each char as two bytes, low byte first.
    private static void writeString(OutputStream output, long key, String value) throws IOException {
        // An empty value writes nothing, and a non-null marker stops the loop after the first
        // char. Example: 'A' (0x0041) becomes the bytes 0x41 then 0x00.
        String[] marker = AssetContext.probe();
        int i = 0;
        while (i < value.length()) {
            char charValue = value.charAt(i);
            byte lowByte = (byte) (charValue & 0xff);
            byte highByte = (byte) (charValue >> 8 & 0xff);
            output.write(lowByte);
            output.write(highByte);
            i++;
            if (marker != null) {
                break;
            }
        }
    }

    /**
     * Reads the stored text through a method shaped like readText and hands it, with resolveKey,
     * to one shaped like resolve, whose result is returned. A missing file counts as nothing
     * stored and gives null silently. Any other failure is logged at info with only its message
     * and also gives null; a failure in the logging itself escapes through rethrow.
     */
    @Override
    @Nullable
    public ButtonState readResult(long key) {
        try {
            long readKey = key ^ 0x1b49592413c9L;
            // Splits readKey into char, int and int, the parameter shape of readText.
            int readHigh = (int) (readKey >>> 48);
            int readMiddle = (int) (readKey << 16 >>> 32);
            int readLow = (int) (readKey << 48 >>> 48);
            long resolveKey = key ^ 0x332acd16996aL;
            try {
                Object[] readArguments = MemberRegistry.pack((char) readHigh, readMiddle, readLow);
                Method reader = MemberRegistry.method(-6471033224168423735L, key);
                Object text;
                try {
                    text = reader.invoke(this, readArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // The text is passed as the Object the reader returned.
                Object[] resolveArguments = MemberRegistry.pack(text, resolveKey);
                Method resolver = MemberRegistry.method(-6471435544573451198L, key);
                try {
                    return (ButtonState) resolver.invoke(this, resolveArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (FileNotFoundException e) {
                // nothing has been stored yet
            } catch (Throwable e) {
                ((Logger) MemberRegistry.field(-6470806417449678557L, key).get(null)).info(e.getMessage());
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads the file first and parses its text with a static method shaped like parseRecord; a
     * null from that parser is returned as is. If reading throws an IOException, a missing file
     * included, a value is taken from a stored field, else an environment variable, else a
     * property lookup with a null default. Each candidate passes through a method shaped like
     * normalize, and the result goes to a fallback parser. Other failures while reading or parsing
     * give null. Failures thrown inside the IOException handler are not caught by the sibling
     * catch and leave through rethrow.
     */
    @Override
    @Nullable
    public BuildInfo loadRecord(long key) {
        try {
            long readKey = key ^ 0xcdfa5c51876L;
            int readHigh = (int) (readKey >>> 48);
            int readMiddle = (int) (readKey << 16 >>> 32);
            int readLow = (int) (readKey << 48 >>> 48);
            long parseKey = key ^ 0x5da6411f3149L;
            long normalizeKey = key ^ 0x5f99b3cf379dL;
            int normalizeHigh = (int) (normalizeKey >>> 48);
            int normalizeMiddle = (int) (normalizeKey << 16 >>> 32);
            int normalizeLow = (int) (normalizeKey << 48 >>> 48);
            long fallbackKey = key ^ 0x48969e1a36f6L;
            String[] marker = AssetContext.probe();
            try {
                Object[] readArguments = MemberRegistry.pack((char) readHigh, readMiddle, readLow);
                Method reader = MemberRegistry.method(-5941002140405090954L, key);
                Object text;
                try {
                    text = reader.invoke(this, readArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] parseArguments = MemberRegistry.pack(text, parseKey);
                Method parser = MemberRegistry.method(-5941087197757999337L, key);
                try {
                    return (BuildInfo) parser.invoke(null, parseArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (IOException failure) {
                // no readable file: fall back to the stored value, then the environment, then a property
                Object[] storedArguments = MemberRegistry.pack((char) normalizeHigh, normalizeMiddle, normalizeLow,
                        MemberRegistry.field(-5940811933718692638L, key).get(this));
                Method storedNormalizer = MemberRegistry.method(-5940885211331634222L, key);
                String value;
                try {
                    value = (String) storedNormalizer.invoke(null, storedArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // record keeps the stored value as is when it is non-null or marker is set; the
                // environment lookup runs only when both are null.
                Object record = value;
                if (marker == null && value == null) {
                    Object[] environmentArguments = MemberRegistry.pack((char) normalizeHigh, normalizeMiddle, normalizeLow,
                            EnvironmentUtil.getValue(decode(-1267577970 + -(char) -14861, -1267577970 - 30813,
                                    (int) key)));
                    Method environmentNormalizer = MemberRegistry.method(-5940885211331634222L, key);
                    try {
                        value = (String) environmentNormalizer.invoke(null, environmentArguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    record = value;
                    if (key <= 0L) {
                        return (BuildInfo) record;
                    }
                    if (value == null) {
                        // The property reader is static and receives a decoded name and null; its
                        // result, possibly null, is normalized like the other sources.
                        Object[] propertyArguments = MemberRegistry.pack(decode(-1267577970 + -(char) -14860,
                                -1267577970 + -(char) -21105, (int) key), null);
                        Method propertyReader = MemberRegistry.method(-5823145497030266479L, key);
                        Object property;
                        try {
                            property = propertyReader.invoke(null, propertyArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] propertyNormalizeArguments = MemberRegistry.pack((char) normalizeHigh, normalizeMiddle,
                                normalizeLow, property);
                        Method propertyNormalizer = MemberRegistry.method(-5940885211331634222L, key);
                        try {
                            value = (String) propertyNormalizer.invoke(null, propertyNormalizeArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    record = value;
                }
                // The chosen value, which is null when all three sources gave nothing, goes with
                // fallbackKey to a static parser whose result is returned.
                Object[] fallbackArguments = MemberRegistry.pack(record, fallbackKey);
                Method fallbackParser = MemberRegistry.method(-5940701907168964684L, key);
                try {
                    record = fallbackParser.invoke(null, fallbackArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return (BuildInfo) record;
            } catch (Throwable failure) {
                return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reassembles its key, trims surrounding whitespace with String.strip, and keeps the value
     * only if it starts with one of two decoded prefixes in any letter case; otherwise it returns
     * null. A null input returns null. With a non-null marker the input comes back unstripped and
     * unchecked. Example: "  value " is stripped to "value", which is then tested against both
     * prefixes.
     */
    private static String normalize(char keyHigh, int keyMiddle, int keyLow, String trimmed) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String[] marker = AssetContext.probe();
            String value = trimmed;
            if (marker == null) {
                if (value == null) {
                    return null;
                }
                value = trimmed.strip();
            }
            if (marker != null) {
                return value;
            }
            if (StringUtilRt.startsWithIgnoreCase(value,
                    decode(129890370 + (char) -17978, 130021440 - (char) -627, (int) key))) {
                return value;
            }
            if (StringUtilRt.startsWithIgnoreCase(value,
                    decode(129890370 + (char) -17977, -129890370 + -(char) -10956, (int) key))) {
                return value;
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Splits the line with a decoded delimiter set and looks only at its first token; a line with
     * no tokens gives null. For a non-negative key, that token must start with a decoded prefix,
     * or null results. The prefix is cut off, and the rest goes with recordKey to a static parser
     * whose result is returned.
     */
    @Nullable
    private static BuildInfo parseRecord(String line, long key) {
        try {
            long recordKey = key ^ 0x1530df0507bfL;
            String[] marker = AssetContext.probe();
            // StringTokenizer treats each char of the delimiter string as a separator and never
            // returns empty tokens, so leading separators are skipped.
            StringTokenizer tokens = new StringTokenizer(line,
                    decode(-177337710 - -(char) -21940, -177337710 - -(char) -4327, (int) key));
            if (marker == null) {
                Object[] hasMoreArguments = MemberRegistry.empty();
                Method hasMore = MemberRegistry.method(-7144439216739836545L, key);
                boolean available;
                try {
                    available = (Boolean) hasMore.invoke(tokens, hasMoreArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (!available) {
                    return null;
                }
            }
            Object[] nextArguments = MemberRegistry.empty();
            Method next = MemberRegistry.method(-7144928557649761295L, key);
            String token;
            try {
                token = (String) next.invoke(tokens, nextArguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            if (key > 0L && marker == null && token == null) {
                return null;
            }
            int start = -177337710 - -(char) -21939;
            if (key >= 0L) {
                String prefix = decode(start, 177337710 - (char) -20095, (int) key);
                if (marker == null) {
                    if (!token.startsWith(prefix)) {
                        return null;
                    }
                    prefix = decode(-177337710 - -(char) -21939, 177337710 - (char) -20095, (int) key);
                }
                // start becomes the prefix length, so substring drops exactly the prefix: a
                // two-char prefix on a seven-char token leaves five chars.
                start = prefix.length();
            }
            Object[] parseArguments = MemberRegistry.pack(token.substring(start), recordKey);
            Method parser = MemberRegistry.method(-7149676951556686083L, key);
            try {
                return (BuildInfo) parser.invoke(null, parseArguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reassembles its key, opens the file at a path fetched by id, skips two bytes, and rebuilds
     * chars from byte pairs, low byte first, until end of stream. Example: FF FF 41 00 42 00 gives
     * "AB". A file of two bytes or fewer gives "", and an odd trailing byte is dropped. A missing
     * file throws FileNotFoundException from the FileInputStream constructor, which reaches
     * callers unchanged through rethrow.
     */
    private String readText(char keyHigh, int keyMiddle, int keyLow) throws IOException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String[] marker = AssetContext.probe();
            try (InputStream in = new BufferedInputStream(new FileInputStream(
                    (String) MemberRegistry.field(-5339237620125160887L, key).get(this)))) {
                // skip the two marker bytes
                in.read();
                in.read();
                StringBuilder builder = new StringBuilder();
                while (true) {
                    int low = in.read();
                    if (low == -1) {
                        break;
                    }
                    int high = in.read();
                    if (keyLow > 0 && marker == null) {
                        if (high == -1) {
                            break;
                        }
                        // Example: low 0x3A and high 0x26 give (0x26 << 8) + 0x3A = 0x263A.
                        builder.append((char) ((high << 8) + low));
                    }
                    if (marker != null) {
                        break;
                    }
                }
                return builder.toString();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reassembles its key and reads an id from an object held in a field, through a getter invoked
     * with idKey. It builds a LicenseInfo from the component text, that id, the two dates and
     * entryKey. On a LaunchException it logs the failure's message at info, plus a decoded
     * separator and the detail a getter on the exception returns when that detail is non-null, and
     * returns null. Other throwables leave through rethrow.
     */
    private LicenseInfo createEntry(char keyHigh, int keyMiddle, int keyLow, String component, Date created, Date modified) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long idKey = key ^ 0x7f2619098ef4L;
            long entryKey = key ^ 0x4b30a1d43735L;
            long detailKey = key ^ 0x11ba87e9a9ffL;
            String[] marker = AssetContext.probe();
            try {
                // The id source is an instance field fetched by id, so the getter runs against
                // this store's own state.
                Object source = MemberRegistry.field(-8890706118337996210L, key).get(this);
                Object[] idArguments = MemberRegistry.pack(idKey);
                Method idGetter = MemberRegistry.method(-8773440093002640167L, key);
                String id;
                try {
                    id = (String) idGetter.invoke(source, idArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return new LicenseInfo(component, id, created, modified, entryKey);
            } catch (LaunchException failure) {
                Object[] detailArguments = MemberRegistry.pack(detailKey);
                Method detailGetter = MemberRegistry.method(-8731327921090797420L, key);
                String detail;
                try {
                    detail = (String) detailGetter.invoke(failure, detailArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                StringBuilder logMessage = new StringBuilder(failure.getMessage());
                if (marker != null) {
                    return null;
                }
                Object logTarget = detail;
                if (keyMiddle >= 0) {
                    if (detail != null) {
                        logMessage.append(decode(-1065599100 + -(char) -27900, 1065599100 + (char) -28799, (int) key))
                                .append(detail);
                    }
                    logTarget = MemberRegistry.field(-8890946308354659443L, key).get(null);
                }
                ((Logger) logTarget).info(logMessage.toString());
                return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reverses serialize. A decoder from a static factory turns the id text into bytes, and
     * readUTF reads the three strings in serialize's order: leading, detail, asset text. These go
     * to a static asset factory with a field of this instance, the two dates, the split assetKey
     * and an EncodedAsset wrapping the asset text. On a LaunchException it logs the message and
     * detail; any other throwable, such as EOFException when bytes run short, logs a fixed decoded
     * message. Either way it returns null.
     */
    private LicensedAsset deserialize(long key, String id, Date created, Date modified) {
        try {
            long assetKey = key ^ 0x77101cca4634L;
            int assetHigh = (int) (assetKey >>> 48);
            int assetMiddle = (int) (assetKey << 16 >>> 32);
            int assetLow = (int) (assetKey << 48 >>> 48);
            long detailKey = key ^ 0x4ede2ecb013eL;
            String[] marker = AssetContext.probe();
            try {
                Object[] decoderArguments = MemberRegistry.empty();
                Method decoderFactory = MemberRegistry.method(3287929537359327374L, key);
                Object decoder;
                try {
                    decoder = decoderFactory.invoke(null, decoderArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] decodeArguments = MemberRegistry.pack(id);
                Method decodeBytes = MemberRegistry.method(3196680141665519812L, key);
                byte[] bytes;
                try {
                    bytes = (byte[]) decodeBytes.invoke(decoder, decodeArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                LicensedAsset asset;
                try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
                    String leading = in.readUTF();
                    String detail = in.readUTF();
                    String assetText = in.readUTF();
                    // The packed order differs from the read order: detail comes before leading,
                    // and the split assetKey parts surround the EncodedAsset.
                    Object[] assetArguments = MemberRegistry.pack(detail, leading,
                            MemberRegistry.field(3196573353052795535L, key).get(this), created, modified,
                            (char) assetHigh, new EncodedAsset(assetText), assetMiddle, assetLow);
                    Method assetFactory = MemberRegistry.method(3292235173789206038L, key);
                    try {
                        asset = (LicensedAsset) assetFactory.invoke(null, assetArguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return asset;
            } catch (LaunchException failure) {
                Object[] detailArguments = MemberRegistry.pack(detailKey);
                Method detailGetter = MemberRegistry.method(3320640429393463381L, key);
                String detail;
                try {
                    detail = (String) detailGetter.invoke(failure, detailArguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                StringBuilder logMessage = new StringBuilder(failure.getMessage());
                if (marker != null) {
                    return null;
                }
                Object logTarget = detail;
                if (key > 0L) {
                    if (detail != null) {
                        logMessage.append(decode(1767478950 - (char) -28058, -1767478950 - -29519, (int) key))
                                .append(detail);
                    }
                    logTarget = MemberRegistry.field(3196531080728511308L, key).get(null);
                }
                ((Logger) logTarget).info(logMessage.toString());
            } catch (Throwable failure) {
                ((Logger) MemberRegistry.field(3196531080728511308L, key).get(null))
                        .info(decode(1767478950 - (char) -28061, -1767478950 - -18557, (int) key));
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes the string table entry selected by the arguments and caches it.
    private static String decode(int slotKey, int maskKey, int key) {
        // The slot is the low 16 bits of slotKey XOR key XOR 0x2b3d. It must be below 20, the size
        // of both strings and cache, or the array access throws. Each call site pairs its slotKey
        // constant with the key its method receives.
        int slot = (slotKey ^ key ^ 0x2b3d) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string. Two threads
        // racing on an empty slot both decode it and store equal strings.
        if (cache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            // The low byte of the entry's first char picks a starting offset from this fixed
            // table; cases cover 0 to 254, and default covers 255.
            switch (chars[0] & 0xff) {
                case 0:offset=53;break;
                case 1:offset=7;break;
                case 2:offset=215;break;
                case 3:offset=164;break;
                case 4:offset=185;break;
                case 5:offset=2;break;
                case 6:offset=78;break;
                case 7:offset=110;break;
                case 8:offset=58;break;
                case 9:offset=203;break;
                case 10:offset=55;break;
                case 11:offset=75;break;
                case 12:offset=128;break;
                case 13:offset=154;break;
                case 14:offset=223;break;
                case 15:offset=73;break;
                case 16:offset=26;break;
                case 17:offset=4;break;
                case 18:offset=106;break;
                case 19:offset=228;break;
                case 20:offset=214;break;
                case 21:offset=25;break;
                case 22:offset=48;break;
                case 23:offset=27;break;
                case 24:offset=190;break;
                case 25:offset=202;break;
                case 26:offset=76;break;
                case 27:offset=232;break;
                case 28:offset=42;break;
                case 29:offset=99;break;
                case 30:offset=34;break;
                case 31:offset=199;break;
                case 32:offset=74;break;
                case 33:offset=115;break;
                case 34:offset=177;break;
                case 35:offset=131;break;
                case 36:offset=221;break;
                case 37:offset=3;break;
                case 38:offset=192;break;
                case 39:offset=237;break;
                case 40:offset=54;break;
                case 41:offset=252;break;
                case 42:offset=122;break;
                case 43:offset=165;break;
                case 44:offset=191;break;
                case 45:offset=217;break;
                case 46:offset=150;break;
                case 47:offset=135;break;
                case 48:offset=129;break;
                case 49:offset=161;break;
                case 50:offset=187;break;
                case 51:offset=186;break;
                case 52:offset=195;break;
                case 53:offset=94;break;
                case 54:offset=148;break;
                case 55:offset=52;break;
                case 56:offset=85;break;
                case 57:offset=254;break;
                case 58:offset=30;break;
                case 59:offset=229;break;
                case 60:offset=188;break;
                case 61:offset=242;break;
                case 62:offset=96;break;
                case 63:offset=103;break;
                case 64:offset=216;break;
                case 65:offset=246;break;
                case 66:offset=156;break;
                case 67:offset=194;break;
                case 68:offset=18;break;
                case 69:offset=138;break;
                case 70:offset=209;break;
                case 71:offset=142;break;
                case 72:offset=172;break;
                case 73:offset=104;break;
                case 74:offset=105;break;
                case 75:offset=145;break;
                case 76:offset=77;break;
                case 77:offset=81;break;
                case 78:offset=141;break;
                case 79:offset=253;break;
                case 80:offset=143;break;
                case 81:offset=114;break;
                case 82:offset=35;break;
                case 83:offset=116;break;
                case 84:offset=149;break;
                case 85:offset=179;break;
                case 86:offset=213;break;
                case 87:offset=201;break;
                case 88:offset=79;break;
                case 89:offset=90;break;
                case 90:offset=97;break;
                case 91:offset=22;break;
                case 92:offset=227;break;
                case 93:offset=255;break;
                case 94:offset=240;break;
                case 95:offset=250;break;
                case 96:offset=134;break;
                case 97:offset=118;break;
                case 98:offset=132;break;
                case 99:offset=61;break;
                case 100:offset=63;break;
                case 101:offset=57;break;
                case 102:offset=17;break;
                case 103:offset=169;break;
                case 104:offset=206;break;
                case 105:offset=66;break;
                case 106:offset=233;break;
                case 107:offset=98;break;
                case 108:offset=176;break;
                case 109:offset=231;break;
                case 110:offset=13;break;
                case 111:offset=12;break;
                case 112:offset=82;break;
                case 113:offset=1;break;
                case 114:offset=175;break;
                case 115:offset=125;break;
                case 116:offset=230;break;
                case 117:offset=180;break;
                case 118:offset=5;break;
                case 119:offset=62;break;
                case 120:offset=162;break;
                case 121:offset=137;break;
                case 122:offset=182;break;
                case 123:offset=158;break;
                case 124:offset=39;break;
                case 125:offset=174;break;
                case 126:offset=120;break;
                case 127:offset=21;break;
                case 128:offset=80;break;
                case 129:offset=69;break;
                case 130:offset=207;break;
                case 131:offset=84;break;
                case 132:offset=37;break;
                case 133:offset=218;break;
                case 134:offset=208;break;
                case 135:offset=147;break;
                case 136:offset=225;break;
                case 137:offset=146;break;
                case 138:offset=86;break;
                case 139:offset=173;break;
                case 140:offset=236;break;
                case 141:offset=36;break;
                case 142:offset=102;break;
                case 143:offset=113;break;
                case 144:offset=151;break;
                case 145:offset=100;break;
                case 146:offset=124;break;
                case 147:offset=60;break;
                case 148:offset=89;break;
                case 149:offset=235;break;
                case 150:offset=224;break;
                case 151:offset=204;break;
                case 152:offset=24;break;
                case 153:offset=163;break;
                case 154:offset=9;break;
                case 155:offset=205;break;
                case 156:offset=83;break;
                case 157:offset=28;break;
                case 158:offset=14;break;
                case 159:offset=170;break;
                case 160:offset=20;break;
                case 161:offset=248;break;
                case 162:offset=220;break;
                case 163:offset=241;break;
                case 164:offset=226;break;
                case 165:offset=189;break;
                case 166:offset=196;break;
                case 167:offset=166;break;
                case 168:offset=41;break;
                case 169:offset=121;break;
                case 170:offset=112;break;
                case 171:offset=152;break;
                case 172:offset=198;break;
                case 173:offset=127;break;
                case 174:offset=193;break;
                case 175:offset=238;break;
                case 176:offset=0;break;
                case 177:offset=33;break;
                case 178:offset=93;break;
                case 179:offset=212;break;
                case 180:offset=59;break;
                case 181:offset=31;break;
                case 182:offset=72;break;
                case 183:offset=183;break;
                case 184:offset=157;break;
                case 185:offset=234;break;
                case 186:offset=111;break;
                case 187:offset=139;break;
                case 188:offset=159;break;
                case 189:offset=70;break;
                case 190:offset=56;break;
                case 191:offset=51;break;
                case 192:offset=210;break;
                case 193:offset=249;break;
                case 194:offset=88;break;
                case 195:offset=247;break;
                case 196:offset=168;break;
                case 197:offset=117;break;
                case 198:offset=29;break;
                case 199:offset=47;break;
                case 200:offset=178;break;
                case 201:offset=92;break;
                case 202:offset=95;break;
                case 203:offset=8;break;
                case 204:offset=50;break;
                case 205:offset=68;break;
                case 206:offset=243;break;
                case 207:offset=87;break;
                case 208:offset=23;break;
                case 209:offset=44;break;
                case 210:offset=171;break;
                case 211:offset=119;break;
                case 212:offset=107;break;
                case 213:offset=64;break;
                case 214:offset=46;break;
                case 215:offset=211;break;
                case 216:offset=15;break;
                case 217:offset=38;break;
                case 218:offset=181;break;
                case 219:offset=67;break;
                case 220:offset=197;break;
                case 221:offset=11;break;
                case 222:offset=43;break;
                case 223:offset=123;break;
                case 224:offset=10;break;
                case 225:offset=49;break;
                case 226:offset=222;break;
                case 227:offset=245;break;
                case 228:offset=101;break;
                case 229:offset=126;break;
                case 230:offset=219;break;
                case 231:offset=19;break;
                case 232:offset=184;break;
                case 233:offset=200;break;
                case 234:offset=136;break;
                case 235:offset=108;break;
                case 236:offset=71;break;
                case 237:offset=251;break;
                case 238:offset=32;break;
                case 239:offset=160;break;
                case 240:offset=130;break;
                case 241:offset=140;break;
                case 242:offset=144;break;
                case 243:offset=6;break;
                case 244:offset=155;break;
                case 245:offset=40;break;
                case 246:offset=167;break;
                case 247:offset=16;break;
                case 248:offset=239;break;
                case 249:offset=109;break;
                case 250:offset=153;break;
                case 251:offset=65;break;
                case 252:offset=133;break;
                case 253:offset=91;break;
                case 254:offset=45;break;
                default:offset=244;break;
            }
            // Two running keys come from mask = maskKey XOR key: even from its low byte and odd
            // from its second byte, each minus the offset and wrapped into 0..255. Example: a low
            // byte of 10 with offset 53 gives 10 - 53 = -43, wrapped to 213.
            int mask = maskKey ^ key;
            int even = (mask & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mask & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // Even-index chars are XORed with the even key and odd-index chars with the odd key.
            // After each char its key rotates right by 3 within 8 bits and is XORed with the char
            // just decoded, so each char depends on all earlier chars of its parity. Example: key
            // 0x01 rotates to 0x20 before that XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // intern makes equal decoded strings share one instance across slots and callers.
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    /**
     * strings holds the table entries still encoded; cache holds their decoded forms by slot,
     * filled lazily by decode.
     */
    private static final String[] strings;
    private static final String[] cache;

    // Unpacks the string table: two blocks of length-prefixed parts, each with its own seed.
    static {
        // Unpacks two blocks into strings. Each block has its own first part length (4, then 23)
        // and seed (90, then 14), and every later part is preceded by one char giving its length.
        long key = 12567786109322L;
        // The capacity of 20 bounds the total number of parts across both blocks.
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char partLength = 4;
        int position = -1;
        int seed = 90;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1, so this step lands on 0 for the first part; later it steps
            // past the length char just read.
            position++;
            String part = packed.substring(position, position + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                // Each char is XORed with the seed XOR one of seven masks picked by index mod 7.
                // Example: index 0 with seed 90 uses 90 ^ 12 = 86, and index 7 reuses mask 12.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a part, position points at the next length char; while it is still inside the
            // block, that char becomes the next part's length.
            if ((position += partLength) < length) {
                partLength = packed.charAt(position);
                continue;
            }
            // At the end of the first block the second block's length, seed and flag are loaded;
            // the end of the second block ends the loop.
            if (lastBlock) {
                break;
            }
            packed = "";
            length = packed.length();
            partLength = 23;
            position = -1;
            seed = 14;
            lastBlock = true;
        }
        strings = decoded;
        // cache has the same 20 slots as strings, so decode can index both with one slot.
        cache = new String[20];
        // LOG is assigned last because decode reads strings and cache, which must already be set.
        LOG = Logger.getInstance(decode(711841170 - (char) -15654, -711841170 - -(char) -14042, (int) key));
    }

    /**
     * Throws the given throwable unchanged while declaring only RuntimeException as its return
     * type. T is inferred as RuntimeException at each call, and the erased cast performs no check,
     * so checked exceptions such as IOException escape methods that do not declare them. It never
     * returns normally; callers write throw rethrow(x) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
