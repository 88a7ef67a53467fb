/*
 * Builds a read-only session record from a RemoteDescriptor and serves it through the
 * ActionContext methods. Nearly every read goes through ReflectionBridge: a fixed long identifier
 * plus a caller-supplied long key select a Method or Field, and arguments are packed with
 * ReflectionBridge.pack. The constructor reads owner parts, a date, an enabled flag, a vendor
 * string, a level and a name from the descriptor, then builds an AssetCache for a file under the
 * base directory. A static initializer fills a 14-entry string table at class load, and
 * decodeString turns entries into cached strings on demand. set_status builds and throws the
 * argument and return-value errors, and rethrow lets checked exceptions leave methods that do not
 * declare them.
 */
package com.intellij.ide.X.remote.session;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.EntryPredicate;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.Session;
import com.intellij.ide.remote.AccessDeniedException;
import com.intellij.ide.remote.Asset;
import com.intellij.ide.remote.AssetCache;
import com.intellij.ide.remote.AssetFile;
import com.intellij.ide.remote.AssetSource;
import com.intellij.ide.remote.BuildDateException;
import com.intellij.ide.remote.LicenseValidator;
import com.intellij.ide.remote.MatchChecker;
import com.intellij.ide.remote.ReferenceNode;
import com.intellij.ide.remote.ReflectionException2;
import com.intellij.ide.remote.RemoteCallException;
import com.intellij.ide.remote.StringArgument;
import com.intellij.ide.remote.TextHolder;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.consent.ConsentHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session information read from a remote descriptor. Member access goes through
 * {@link ReflectionBridge}, keyed by the long values passed to each method.
 */
public final class RemoteSessionInfo implements ActionContext {

    /**
     * Session returned by the static factory call in the constructor, built from the two values
     * read from the descriptor; getSession reads it back reflectively and reports when it is null.
     */
    private final Session owner;
    /**
     * The descriptor's date, or the current time when that date is null and
     * ContextHolder.current() returned non-null; getCreationDate reports a null value only for
     * non-negative keys.
     */
    private final Date creationDate;
    /**
     * Level read from the descriptor; when it is zero and contexts are present, the constructor
     * recomputes it from a static call and keeps zero if that call fails.
     */
    private final int level;
    /**
     * AssetCache built at the end of the constructor from the owner, the creation date twice, the
     * description and the computed absolute path given twice.
     */
    private final AssetSource descriptor;
    /**
     * The descriptor's raw date formatted with Locale.US and a pattern from decodeString, or the
     * empty string when the raw date is null; the current-time fallback is not formatted.
     */
    private final String formattedDate;
    /**
     * Boolean read from the descriptor; unboxing in the constructor throws NullPointerException if
     * the call returns null.
     */
    private final boolean enabled;
    /**
     * Result of PluginManagerCore.isDevelopedByJetBrains applied to the vendor string read from
     * the descriptor.
     */
    private final boolean developedByJetBrains;
    /**
     * Encoded string table filled once by the static initializer; decodeString reads its entries,
     * so it must be set before any call.
     */
    private static final String[] mappedStrings;
    /**
     * Per-index cache of decoded strings, the same length as mappedStrings; decodeString fills an
     * entry on first use and returns it on later calls.
     */
    private static final String[] decodingCache;

    static {
        // Decrypts the packed string table consumed by decodeString
        String[] decoded = new String[14];
        // Next free slot in decoded; each finished chunk is stored at decoded[count++], so more
        // than 14 chunks would overflow the array.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; every later chunk length is the character that follows the
        // previous chunk in the packed text.
        char chunkLength = '\b';
        // Starts at -1 because each pass increments it before cutting the chunk, so the first
        // chunk begins at position 0.
        int offset = -1;
        outer:
        while (true) {
            // XOR seed for the first packed text; the second text is processed with seed 96, set
            // further down.
            int seed = 92;
            offset++;
            // Cuts the next chunk; offset and chunkLength must stay within packed or substring
            // throws StringIndexOutOfBoundsException.
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first packed text and stage 0 the second; the switch below reads
            // it to decide whether to continue or stop when a text runs out.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                // The working seed for this chunk; each character is XORed with this seed combined
                // with a salt picked by position.
                int key = seed;
                int done;
                // Chooses where the inner loop starts: with more than one character it first
                // checks the end condition, otherwise it goes straight to transforming the
                // character at index 0.
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        // All characters of the chunk have been transformed once index reaches the
                        // chunk length, so the string can be stored.
                        if (limit <= index) {
                            String value = new String(target).intern();
                            // In stage 0, reaching the end of the text ends the whole loop; in
                            // stage -1 it switches to the second packed text instead of stopping.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Skips past the stored chunk; the character found there is
                                    // read as the next chunk's length, and stage 0 reads the
                                    // following chunk through the assignments after this switch.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // Same step for the first text, but continue outer restarts
                                    // the loop with seed 92 and the new length.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // The first text is exhausted: the second text and its first
                                    // chunk length of 21 take over, and offset goes back to -1 for
                                    // the same pre-increment as before.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Seed and first chunk of the second text; stage 0 makes the end of
                            // this text finish the initializer.
                            seed = 96;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        // Not finished yet, so the loop falls through to transform the character
                        // at index.
                        done = 0;
                        continue;
                    }
                    // Copies the loop state for the one-character transform below; after one
                    // character the key check sends control back to the end test.
                    int mix = key;
                    char[] buffer = target;
                    int position = index;
                    while (true) {
                        char current = buffer[position];
                        int salt;
                        // The salt repeats every seven characters, so positions 0, 7 and 14 all
                        // use the first salt.
                        switch (index % 7) {
                            case 0:
                                salt = 15;
                                break;
                            case 1:
                                salt = 22;
                                break;
                            case 2:
                                salt = 126;
                                break;
                            case 3:
                                salt = 35;
                                break;
                            case 4:
                                salt = 91;
                                break;
                            case 5:
                                salt = 76;
                                break;
                            default:
                                salt = 103;
                                break;
                        }
                        // Each character becomes itself XOR (seed XOR salt); applying the same XOR
                        // twice returns the original character.
                        buffer[position] = (char) (current ^ (mix ^ salt));
                        index++;
                        // A non-zero seed returns to the end test after each character, so the
                        // chunk is walked one position at a time.
                        if (key != 0) {
                            done = 1;
                            break;
                        }
                        mix = key;
                        buffer = target;
                        position = key;
                    }
                }
            }
        }
        // Publishes the table only after every chunk is stored; decodeString relies on these
        // entries being present.
        mappedStrings = decoded;
        // Empty cache of the same length; decodeString decodes an entry the first time its index
        // is asked for.
        decodingCache = new String[14];
    }

    /**
     * Reads every value from source with keys derived from the three key parts; a null source or
     * baseDirectory makes set_status throw before any read, and any failure leaves through rethrow
     * unwrapped.
     */
    public RemoteSessionInfo(@NotNull int keyHigh, @Nullable byte keyMiddle, @NotNull RemoteDescriptor source,
                             @Nullable String description, int keyLow, @NotNull File baseDirectory) {
        try {
            // Rebuilds a 56-bit key: keyHigh fills bits 32 to 63, the byte keyMiddle bits 24 to 31
            // and the low 24 bits of keyLow bits 0 to 23; for example 1, 2, 3 give 0x102000003.
            // Sign extension is cut off by the shifts, so negative parts keep only their own bits.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Per-call keys derived from the caller-supplied key parts
            long ownerPartKey = key ^ 0x2dd028813be8L;
            long ownerDetailKey = key ^ 0x346c63d23f29L;
            int ownerDetailKeyHigh = (int) (ownerDetailKey >>> 32);
            int ownerDetailKeyMiddle = (int) (ownerDetailKey << 32 >>> 56);
            int ownerDetailKeyLow = (int) (ownerDetailKey << 40 >>> 40);
            long ownerKey = key ^ 0x5cf4caf15c50L;
            long dateKey = key ^ 0x5afc9a83f2e6L;
            int dateKeyHigh = (int) (dateKey >>> 32);
            int dateKeyMiddle = (int) (dateKey << 32 >>> 56);
            int dateKeyLow = (int) (dateKey << 40 >>> 40);
            long enabledKey = key ^ 0x443112b784e9L;
            long vendorKey = key ^ 0x94b3e5def7aL;
            long levelKey = key ^ 0x1fa506299c37L;
            long fallbackLevelKey = key ^ 0x3be731b182edL;
            int fallbackLevelKeyHigh = (int) (fallbackLevelKey >>> 32);
            int fallbackLevelKeyMiddle = (int) (fallbackLevelKey << 32 >>> 56);
            int fallbackLevelKeyLow = (int) (fallbackLevelKey << 40 >>> 40);
            long nameKey = key ^ 0x9e0e30d2a94L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMiddle = (int) (nameKey << 32 >>> 56);
            int nameKeyLow = (int) (nameKey << 40 >>> 40);
            long cacheKey = key ^ 0x3ee7d96f5ae4L;
            // The null check on this result decides several branches below: with null, the date
            // and level are kept exactly as read.
            ProjectContext[] contexts = ContextHolder.current();
            // set_status always ends by throwing, so a null source or baseDirectory stops
            // construction here.
            if (source == null) {
                set_status(0);
            }
            if (baseDirectory == null) {
                set_status(1);
            }
            // Reads the first owner value from source; the two values read here and below feed the
            // static owner factory.
            Object[] ownerPartArgs = ReflectionBridge.pack(ownerPartKey);
            Method readOwnerPart = ReflectionBridge.findMethod(6270966664400852923L, key);
            Object ownerPart;
            try {
                ownerPart = readOwnerPart.invoke(source, ownerPartArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised by the called method instead of the reflection
                // wrapper, so callers see the real cause; each reflective call in this class does
                // the same.
                throw e.getTargetException();
            }
            Object[] ownerDetailArgs = ReflectionBridge.pack(ownerDetailKeyHigh, (byte) ownerDetailKeyMiddle,
                    ownerDetailKeyLow);
            Method readOwnerDetail = ReflectionBridge.findMethod(5953483950112022924L, key);
            Object ownerDetail;
            try {
                ownerDetail = readOwnerDetail.invoke(source, ownerDetailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownerArgs = ReflectionBridge.pack(ownerPart, ownerDetail, ownerKey);
            // Invoked with a null receiver, so the resolved method must be static.
            Method createOwner = ReflectionBridge.findMethod(6087349014160356384L, key);
            Session session;
            try {
                session = (Session) createOwner.invoke(null, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // owner must be set before the later reflective field reads, which cast a field value
            // to Session.
            owner = session;
            Object[] dateArgs = ReflectionBridge.pack(dateKeyHigh, (byte) dateKeyMiddle, dateKeyLow);
            Method readDate = ReflectionBridge.findMethod(5953697625935569468L, key);
            Date date;
            try {
                date = (Date) readDate.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date resolvedDate;
            resolveDate: {
                try {
                    resolvedDate = date;
                    // Without contexts the raw date, possibly null, is kept; with contexts a null
                    // date becomes new Date(), the current time.
                    if (contexts == null) {
                        break resolveDate;
                    }
                } catch (Throwable e) {
                    throw unwrap(e);
                }
                resolvedDate = resolvedDate != null ? date : new Date();
            }
            String dateText;
            try {
                creationDate = resolvedDate;
                // Formats the raw date, not the fallback, so a null descriptor date gives an empty
                // formattedDate even when creationDate is the current time.
                dateText = date != null
                        ? new SimpleDateFormat(decodeString(369748470 - (char) -27023, 369748470 - (char) -17487, (int) key),
                        Locale.US).format(date) : "";
            } catch (Throwable e) {
                throw unwrap(e);
            }
            // formattedDate and creationDate are final fields, so each is assigned exactly once on
            // this path.
            formattedDate = dateText;
            Object[] enabledArgs = ReflectionBridge.pack(enabledKey);
            Method readEnabled = ReflectionBridge.findMethod(6270307983233757647L, key);
            boolean enabledValue;
            try {
                // The cast to Boolean followed by unboxing throws NullPointerException if the
                // method returns null.
                enabledValue = (Boolean) readEnabled.invoke(source, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabled = enabledValue;
            Object[] vendorArgs = ReflectionBridge.pack(vendorKey);
            Method readVendor = ReflectionBridge.findMethod(5946847219319014132L, key);
            String vendor;
            try {
                vendor = (String) readVendor.invoke(source, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The vendor string goes straight to the platform check; the result is stored as a
            // boolean.
            developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] levelArgs = ReflectionBridge.pack(levelKey);
            Method readLevel = ReflectionBridge.findMethod(5953663855470975854L, key);
            int levelValue;
            try {
                // Same unboxing rule as the enabled flag: a null result throws.
                levelValue = (Integer) readLevel.invoke(source, levelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            levelResolved: {
                levelComputed: {
                    try {
                        // Without contexts the read level is kept even when it is zero.
                        if (contexts == null) {
                            break levelResolved;
                        }
                        // A non-zero level is kept; only zero reaches the recompute below.
                        if (levelValue != 0) {
                            break levelComputed;
                        }
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                    // A zero level is recomputed from the creation date; failures keep zero
                    try {
                        // Packs the three parts of the fallback key around a field read from this
                        // object; the recompute is static, so it gets no receiver. Any throwable
                        // from this block is swallowed and the level stays zero.
                        Object[] fallbackArgs = ReflectionBridge.pack(fallbackLevelKeyHigh,
                                ReflectionBridge.findField(5953295067302026006L, key).get(this),
                                (byte) fallbackLevelKeyMiddle, fallbackLevelKeyLow);
                        Method computeLevel = ReflectionBridge.findMethod(6274760388110958490L, key);
                        try {
                            levelValue = (Integer) computeLevel.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {}
                }
            }
            // Only a zero level read with contexts present can differ from the descriptor's value
            // here.
            level = levelValue;
            // Reads a field of this object back through ReflectionBridge; owner is already
            // assigned, and the same field is cast to Session below.
            Object ownerValue = ReflectionBridge.findField(5952803330145181155L, key).get(this);
            Object[] nameArgs = ReflectionBridge.pack(nameKeyHigh, (byte) nameKeyMiddle, nameKeyLow);
            Method readName = ReflectionBridge.findMethod(6330125684841372381L, key);
            String name;
            try {
                // The name comes from the value just read, not from source, so it depends on the
                // owner assigned above.
                name = (String) readName.invoke(ownerValue, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The file name is the name between two decoded strings; File joins it under
            // baseDirectory, and getAbsolutePath resolves a relative base against the working
            // directory.
            String absolutePath = new File(baseDirectory,
                    decodeString(369748470 - (char) -27022, -369748470 - -(char) -15817, (int) key) + name
                    + decodeString(369748470 - (char) -27025, -369748470 - -(char) -16653, (int) key)).getAbsolutePath();
            // The field read twice as Date is cast the same way as creationDate, which is assigned
            // above; the absolute path is passed twice and the cache key last.
            descriptor = new AssetCache((Session) ReflectionBridge.findField(5952803330145181155L, key).get(this),
                    (Date) ReflectionBridge.findField(5953295067302026006L, key).get(this),
                    (Date) ReflectionBridge.findField(5953295067302026006L, key).get(this), description, absolutePath,
                    absolutePath, cacheKey);
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves the constructor as the original throwable, so no
            // partly built object escapes.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isEnabled(long number) {
        try {
            // Reads a boolean field of this object, picked by the fixed identifier and the
            // caller's key; a lookup failure is rethrown unchanged.
            return ReflectionBridge.findField(-5069950355536425474L, number).getBoolean(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isBundled(long longObj) {
        try {
            // Same pattern as isEnabled with a different identifier; the result depends on which
            // field the key resolves to.
            return ReflectionBridge.findField(-4364066007696117573L, longObj).getBoolean(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public ConsentHandle createLicense(String licenseKey, long id) {
        // Key for the name call, split into three parts as in the constructor.
        long nameKey = id ^ 0x3435d1973ba6L;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMiddle = (int) (nameKey << 32 >>> 56);
        int nameKeyLow = (int) (nameKey << 40 >>> 40);
        long validatorKey = id ^ 0x53a08d7d9521L;
        try {
            // Reads a field of this object and then asks it for a name with the split key.
            Object ownerValue = ReflectionBridge.findField(4877018806520302801L, id).get(this);
            Object[] nameArgs = ReflectionBridge.pack(nameKeyHigh, (byte) nameKeyMiddle, nameKeyLow);
            Method readName = ReflectionBridge.findMethod(5110215657217182703L, id);
            String name;
            try {
                name = (String) readName.invoke(ownerValue, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Builds the validator from the derived key, the given license key, the name and one
            // Date field read twice.
            return new LicenseValidator(validatorKey, licenseKey, name,
                    (Date) ReflectionBridge.findField(4876386327446506020L, id).get(this),
                    (Date) ReflectionBridge.findField(4876386327446506020L, id).get(this));
        } catch (Throwable throwable) {
            // Unlike the other methods, every failure here ends in null rather than an exception,
            // so callers must handle a null ConsentHandle.
            return null;
        }
    }

    @Override
    public Asset createAsset(String title, long size, String version, String date, int compatible,
                             String vendor, String publicKey, String description, long id) {
        // The three parts of the derived key go to the Asset constructor in split form, placed
        // between the other arguments; nothing is read reflectively here.
        long assetKey = id ^ 0x1ae2d118e34L;
        return new Asset(title, size, (int) (assetKey >>> 32), version, date, compatible, vendor,
                (byte) (int) (assetKey << 32 >>> 56), (int) (assetKey << 40 >>> 40), publicKey, description);
    }

    @Override
    public EntryPredicate createPredicate() {
        // The predicate ignores the caller's keys and works with a fixed key of its own. Without
        // contexts it returns only whether the candidate is a ReferenceNode. With contexts it
        // handles ReferenceNode, AssetFile and Asset in turn and throws on several outcomes.
        return candidate -> {
            try {
                // Fixed base key; every derived key below is this value XOR a constant.
                long key = 52087662873486L;
                long checkKey = key ^ 0x3363cd8d639dL;
                int checkKeyHigh = (int) (checkKey >>> 32);
                int checkKeyMiddle = (int) (checkKey << 32 >>> 56);
                int checkKeyLow = (int) (checkKey << 40 >>> 40);
                long attributeKey = key ^ 0x7d468983478cL;
                long nameKey = key ^ 0x43fc6fa0f7b7L;
                int nameKeyHigh = (int) (nameKey >>> 32);
                int nameKeyMiddle = (int) (nameKey << 32 >>> 56);
                int nameKeyLow = (int) (nameKey << 40 >>> 40);
                long invokeKey = key ^ 0x7bddc8a7a3bL;
                long expiryKey = key ^ 0x71d8d0f9b674L;
                long expiryErrorKey = key ^ 0x32af4b6e101dL;
                long ownedKey = key ^ 0x5566acb9cb71L;
                long textKey = key ^ 0x650dd072d8c7L;
                long extractKey = key ^ 0x6d67b135e5b0L;
                int extractKeyHigh = (int) (extractKey >>> 32);
                int extractKeyMiddle = (int) (extractKey << 32 >>> 56);
                int extractKeyLow = (int) (extractKey << 40 >>> 40);
                long descriptorKey = key ^ 0x3179b7b5c280L;
                int descriptorKeyHigh = (int) (descriptorKey >>> 32);
                int descriptorKeyMiddle = (int) (descriptorKey << 32 >>> 56);
                int descriptorKeyLow = (int) (descriptorKey << 40 >>> 40);
                long signatureKey = key ^ 0x1f6c1bf3ce70L;
                // Read on each test, so the branch taken can change between calls of the same
                // predicate.
                ProjectContext[] contexts = ContextHolder.current();
                boolean matches;
                nodeChecked: {
                    notNode: {
                        ReflectionException2 nodeOuterError;
                        ReflectionException2 nodeFinalError;
                        nodeFailed: {
                            ReflectionException2 nodeInnerError;
                            nodeCheckFailed: {
                                try {
                                    if (false) {
                                        throw (ReflectionException2) null;
                                    }
                                    // First type test; without contexts this value is carried
                                    // unchanged to the final return.
                                    matches = candidate instanceof ReferenceNode;
                                    // Skips the remaining type tests and ends at the return at the
                                    // end of the lambda.
                                    if (contexts == null) {
                                        break nodeChecked;
                                    }
                                    // A candidate that is not a ReferenceNode moves on to the
                                    // AssetFile test.
                                    if (!matches) {
                                        break notNode;
                                    }
                                } catch (ReflectionException2 caught) {
                                    try {
                                        throw unwrap(caught);
                                    } catch (ReflectionException2 unwrapped) {
                                        nodeInnerError = unwrapped;
                                        break nodeCheckFailed;
                                    }
                                }
                                try {
                                    boolean checkResult;
                                    try {
                                        Object[] checkArgs = ReflectionBridge.pack(checkKeyHigh, (byte) checkKeyMiddle, checkKeyLow);
                                        Method check = ReflectionBridge.findMethod(-8433863114990461024L, key);
                                        try {
                                            // Calls the check method on the candidate itself; the
                                            // result is unboxed, so a null result throws.
                                            checkResult = (Boolean) check.invoke(candidate, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Only reachable when contexts is null, and that case has
                                        // already left the node test above.
                                        if (contexts == null) {
                                            return checkResult;
                                        }
                                    } catch (ReflectionException2 caught) {
                                        nodeInnerError = caught;
                                        break nodeCheckFailed;
                                    }
                                    // A false check makes the predicate accept the ReferenceNode;
                                    // a true check goes on to throw AccessDeniedException.
                                    if (!checkResult) {
                                        checkResult = true;
                                        return checkResult;
                                    }
                                } catch (ReflectionException2 caught) {
                                    nodeOuterError = caught;
                                    break nodeFailed;
                                }
                                try {
                                    // Thrown whether or not AccessDeniedException is a
                                    // ReflectionException2: unwrap returns its argument, so the
                                    // same object reaches the outer handler.
                                    throw new AccessDeniedException();
                                } catch (ReflectionException2 caught) {
                                    nodeFinalError = caught;
                                    throw unwrap(nodeFinalError);
                                }
                            }
                            try {
                                throw unwrap(nodeInnerError);
                            } catch (ReflectionException2 caught) {
                                nodeOuterError = caught;
                            }
                        }
                        try {
                            throw unwrap(nodeOuterError);
                        } catch (ReflectionException2 caught) {
                            nodeFinalError = caught;
                        }
                        throw unwrap(nodeFinalError);
                    }
                    // Only set once the ReferenceNode test failed with contexts present.
                    matches = candidate instanceof AssetFile;
                }
                assetFileChecked: {
                    notAssetFile: {
                        try {
                            if (false) {
                                throw (ReflectionException2) null;
                            }
                            // Without contexts this block is skipped, but the node test has
                            // already left the labelled block before reaching this point.
                            if (contexts == null) {
                                break assetFileChecked;
                            }
                            if (!matches) {
                                break notAssetFile;
                            }
                        } catch (ReflectionException2 caught) {
                            throw unwrap(caught);
                        }
                        // Safe cast: this line runs only after the instanceof test above returned
                        // true.
                        AssetFile assetFile = (AssetFile) candidate;
                        boolean equals;
                        vendorChecked: {
                            vendorMatched: {
                                ReflectionException2 vendorError;
                                try {
                                    // Boolean.TRUE.equals(result) is false for a null or
                                    // non-Boolean result, so neither case throws here.
                                    Boolean expected = Boolean.TRUE;
                                    Object[] attributeArgs = ReflectionBridge.pack(attributeKey);
                                    Method getAttribute = ReflectionBridge.findMethod(-8434104487801201688L, key);
                                    Object attribute;
                                    try {
                                        attribute = getAttribute.invoke(assetFile, attributeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object descriptorValue = ReflectionBridge.findField(-8088516563046694720L, key).get(this);
                                    Object[] nameArgs = ReflectionBridge.pack(nameKeyHigh, (byte) nameKeyMiddle, nameKeyLow);
                                    Method readName = ReflectionBridge.findMethod(-8432332961530640386L, key);
                                    String name;
                                    try {
                                        name = (String) readName.invoke(descriptorValue, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The name from this object's field is wrapped in a
                                    // StringArgument and passed to a call on the attribute fetched
                                    // from the asset file.
                                    Object[] invokeArgs = ReflectionBridge.pack(invokeKey, new StringArgument(name));
                                    Method invokeAttribute = ReflectionBridge.findMethod(-8434044463904411759L, key);
                                    Object result;
                                    try {
                                        result = invokeAttribute.invoke(attribute, invokeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A TRUE result leads to the check call below; any other
                                    // result throws RemoteCallException with a decoded message.
                                    equals = expected.equals(result);
                                    if (contexts == null) {
                                        break vendorChecked;
                                    }
                                    if (equals) {
                                        break vendorMatched;
                                    }
                                } catch (ReflectionException2 caught) {
                                    try {
                                        throw unwrap(caught);
                                    } catch (ReflectionException2 unwrapped) {
                                        vendorError = unwrapped;
                                        throw unwrap(vendorError);
                                    }
                                }
                                try {
                                    // The message is a decoded table entry; this index must be
                                    // below 14 or decodeString throws.
                                    throw new RemoteCallException(decodeString(-1700502180 - -10569, -1700502180 - -13647, (int) key));
                                } catch (ReflectionException2 caught) {
                                    vendorError = caught;
                                }
                                throw unwrap(vendorError);
                            }
                            // The same check call used for ReferenceNode, now applied to the asset
                            // file; its result decides the next step.
                            Object[] checkArgs = ReflectionBridge.pack(checkKeyHigh, (byte) checkKeyMiddle, checkKeyLow);
                            Method check = ReflectionBridge.findMethod(-8433863114990461024L, key);
                            try {
                                equals = (Boolean) check.invoke(candidate, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        ReflectionException2 expiryError;
                        ReflectionException2 addressError;
                        expiryFailed: {
                            try {
                                if (false) {
                                    throw (ReflectionException2) null;
                                }
                                if (contexts == null) {
                                    // Not reachable with null contexts, since that case has
                                    // already broken out of this block above.
                                    return equals;
                                }
                                // A false check accepts the asset file, as for ReferenceNode.
                                if (!equals) {
                                    equals = true;
                                    return equals;
                                }
                            } catch (ReflectionException2 caught) {
                                try {
                                    throw unwrap(caught);
                                } catch (ReflectionException2 unwrapped) {
                                    expiryError = unwrapped;
                                    break expiryFailed;
                                }
                            }
                            notAddressable: {
                                try {
                                    try {
                                        Boolean expected = Boolean.TRUE;
                                        Object[] attributeArgs = ReflectionBridge.pack(attributeKey);
                                        Method getAttribute = ReflectionBridge.findMethod(-8434104487801201688L, key);
                                        Object attribute;
                                        try {
                                            attribute = getAttribute.invoke(assetFile, attributeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Calls the attribute again, this time with a
                                        // MatchChecker; a TRUE result throws
                                        // AccessDeniedException.
                                        Object[] invokeArgs = ReflectionBridge.pack(invokeKey, new MatchChecker());
                                        Method invokeAttribute = ReflectionBridge.findMethod(-8434044463904411759L, key);
                                        Object result;
                                        try {
                                            result = invokeAttribute.invoke(attribute, invokeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Any other result skips the access error and moves on to
                                        // the expiry read.
                                        if (!expected.equals(result)) {
                                            break notAddressable;
                                        }
                                    } catch (ReflectionException2 caught) {
                                        expiryError = caught;
                                        break expiryFailed;
                                    }
                                    // Reached only when the MatchChecker call returned TRUE.
                                    throw new AccessDeniedException();
                                } catch (ReflectionException2 caught) {
                                    addressError = caught;
                                    throw unwrap(addressError);
                                }
                            }
                            // Reads a date from the candidate and throws BuildDateException with
                            // it, so this path never returns a value.
                            Object[] expiryArgs = ReflectionBridge.pack(expiryKey);
                            Method readExpiry = ReflectionBridge.findMethod(-8538022530073508339L, key);
                            Date expiry;
                            try {
                                expiry = (Date) readExpiry.invoke(candidate, expiryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The exception carries the date and its own derived key.
                            throw new BuildDateException(expiry, expiryErrorKey);
                        }
                        try {
                            throw unwrap(expiryError);
                        } catch (ReflectionException2 caught) {
                            addressError = caught;
                        }
                        throw unwrap(addressError);
                    }
                    // Only reached when the candidate is neither a ReferenceNode nor an AssetFile.
                    matches = candidate instanceof Asset;
                }
                try {
                    if (false) {
                        throw (ReflectionException2) null;
                    }
                    // Reached with null contexts: returns the ReferenceNode test result carried
                    // from the first block.
                    if (contexts == null) {
                        return matches;
                    }
                    // Non-Asset candidates are rejected without any reflective call.
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (ReflectionException2 caught) {
                    throw unwrap(caught);
                }
                Asset asset = (Asset) candidate;
                try {
                    // Reads a boolean from the asset; false rejects the candidate, and a null
                    // result throws on unboxing.
                    Object[] ownedArgs = ReflectionBridge.pack(ownedKey);
                    Method readOwned = ReflectionBridge.findMethod(-8494383301399839717L, key);
                    try {
                        matches = (Boolean) readOwned.invoke(asset, ownedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (contexts == null) {
                        return matches;
                    }
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (ReflectionException2 caught) {
                    throw unwrap(caught);
                }
                // Reads a text value from the asset and wraps it in a TextHolder so a value can be
                // extracted from it.
                Object[] textArgs = ReflectionBridge.pack(textKey);
                Method readText = ReflectionBridge.findMethod(-8467573983750874335L, key);
                String text;
                try {
                    text = (String) readText.invoke(asset, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Built for every Asset that passed the boolean read; the extract call below runs
                // on this holder.
                TextHolder holder = new TextHolder(text);
                Object[] extractArgs = ReflectionBridge.pack(extractKeyHigh, (byte) extractKeyMiddle, extractKeyLow);
                Method extract = ReflectionBridge.findMethod(-8621489469622190887L, key);
                String extracted;
                try {
                    // The extracted value may be null; a null value skips the comparison and ends
                    // in RemoteCallException.
                    extracted = (String) extract.invoke(holder, extractArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionException2 signatureError;
                signatureMissing: {
                    String value;
                    try {
                        if (false) {
                            throw (ReflectionException2) null;
                        }
                        value = extracted;
                        if (contexts != null) {
                            // With contexts present a null value leaves this block; with null
                            // contexts a null value would fail at value.equals below.
                            if (value == null) {
                                break signatureMissing;
                            }
                            value = extracted;
                        }
                    } catch (ReflectionException2 caught) {
                        throw unwrap(caught);
                    }
                    try {
                        Object[] descriptorArgs = ReflectionBridge.pack(descriptorKeyHigh, (byte) descriptorKeyMiddle,
                                descriptorKeyLow);
                        Method readDescriptor = ReflectionBridge.findMethod(-8089528534550288338L, key);
                        Object descriptorValue;
                        try {
                            // Invoked on this object with the three parts of the descriptor key;
                            // the name read from its result feeds the static call below.
                            descriptorValue = readDescriptor.invoke(this, descriptorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nameArgs = ReflectionBridge.pack(nameKeyHigh, (byte) nameKeyMiddle, nameKeyLow);
                        Method readName = ReflectionBridge.findMethod(-8432332961530640386L, key);
                        Object nameValue;
                        try {
                            nameValue = readName.invoke(descriptorValue, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The static call turns the name and the signature key into the string the
                        // extracted value is compared against.
                        Object[] signArgs = ReflectionBridge.pack(nameValue, signatureKey);
                        Method sign = ReflectionBridge.findMethod(-8530025521526243354L, key);
                        String expectedValue;
                        try {
                            expectedValue = (String) sign.invoke(null, signArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // String.equals with a null expected value is false, so a null result from
                        // the static call leads to the exception below.
                        matches = value.equals(expectedValue);
                        if (contexts == null) {
                            return matches;
                        }
                        // Equal strings return false; unequal strings fall out of this block and
                        // throw RemoteCallException.
                        if (matches) {
                            matches = false;
                            return matches;
                        }
                    } catch (ReflectionException2 caught) {
                        try {
                            throw unwrap(caught);
                        } catch (ReflectionException2 unwrapped) {
                            signatureError = unwrapped;
                            throw unwrap(signatureError);
                        }
                    }
                }
                try {
                    // Shared ending for a missing or unequal value; the decoded message index must
                    // be below 14.
                    throw new RemoteCallException(decodeString(-1700502180 - -10566, -1700502180 - -(char) -28790, (int) key));
                } catch (ReflectionException2 caught) {
                    signatureError = caught;
                }
                throw unwrap(signatureError);
            } catch (Throwable throwable) {
                // Throwables from any step, including InvocationTargetException causes, leave the
                // predicate unwrapped.
                throw rethrow(throwable);
            }
        };
    }

    @Override
    public AssetSource getDescriptor(long longObj) {
        try {
            // Reads a field of this object and casts it to AssetSource; a mismatch between field
            // and key ends in ClassCastException.
            return (AssetSource) ReflectionBridge.findField(2544347683554260165L, longObj).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public int getLevel(long longObj) {
        try {
            // Reads an int field selected by the key; a lookup failure is rethrown as is.
            return ReflectionBridge.findField(-921477775069198064L, longObj).getInt(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Session getSession(int key1, byte key2, int key3) {
        try {
            // Rebuilds one long from the three parts in the same layout as the constructor, so a
            // key split elsewhere with the same shifts comes back intact.
            long key = (long) key1 << 32 | (long) key2 << 56 >>> 32 | (long) key3 << 40 >>> 40;
            try {
                Session result = (Session) ReflectionBridge.findField(5566414452670644800L, key).get(this);
                // A null field value triggers the static report call with status 2; if that call
                // returns normally, null is still returned despite the @NotNull annotation.
                if (result == null) {
                    Object[] reportArgs = ReflectionBridge.pack(2);
                    Method report = ReflectionBridge.findMethod(5565723920692468413L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException igl) {
                // unwrap returns its argument, so the IllegalArgumentException leaves unchanged
                // through the outer handler.
                throw unwrap(igl);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Date getCreationDate(long longObj) {
        try {
            try {
                Date result = (Date) ReflectionBridge.findField(259062325351025168L, longObj).get(this);
                // Only a non-negative key triggers the report with status 3; a negative key
                // returns a null value silently.
                if (longObj >= 0L && result == null) {
                    Object[] reportArgs = ReflectionBridge.pack(3);
                    Method report = ReflectionBridge.findMethod(258977398819623960L, longObj);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException igl) {
                throw unwrap(igl);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the error for a null argument (0, 1) or a null return value (2, 3).
     */
    private static void set_status(int status) {
        try {
            // Fixed key mixed into each decodeString index below.
            long key = 57675665654851L;
            // Decides every branch below; the paths described here are the ones taken when this
            // result is non-null.
            ProjectContext[] contexts = ContextHolder.current();
            String format;
            formatChosen: {
                try {
                    // Statuses 2 and 3 share one format string, decoded after this block; every
                    // other status takes the other one.
                    switch (status) {
                        case 2:
                        case 3:
                            break;
                        default:
                            format = decodeString(-1450158480 - 5378, -1450158480 - 6481, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw unwrap(caught);
                }
                format = decodeString(-1450158480 - 5379, 1450158480 + 10803, (int) key);
            }
            int argumentCount;
            countChosen: {
                IllegalArgumentException countError;
                try {
                    // With contexts present, 2 and 3 give two format arguments and every other
                    // status three.
                    argumentCount = status;
                    if (contexts == null) {
                        break countChosen;
                    }
                    switch (argumentCount) {
                        case 2:
                        case 3:
                            argumentCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw unwrap(caught);
                    } catch (IllegalArgumentException unwrapped) {
                        countError = unwrapped;
                        throw unwrap(countError);
                    }
                }
                try {
                    argumentCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException caught) {
                    countError = caught;
                }
                throw unwrap(countError);
            }
            Object[] arguments;
            firstArgumentSet: {
                IllegalArgumentException firstError;
                returnValueName: {
                    IllegalArgumentException parameterError;
                    parameterFailed: {
                        secondParameter: {
                            IllegalArgumentException defaultError;
                            defaultFailed: {
                                try {
                                    arguments = new Object[argumentCount];
                                    if (contexts == null) {
                                        break firstArgumentSet;
                                    }
                                    // Status 1 takes its own first argument, 2 and 3 share one,
                                    // and 0 or any other value takes the default at the next step.
                                    switch (status) {
                                        case 1:
                                            break secondParameter;
                                        case 2:
                                        case 3:
                                            break returnValueName;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw unwrap(caught);
                                    } catch (IllegalArgumentException unwrapped) {
                                        defaultError = unwrapped;
                                        break defaultFailed;
                                    }
                                }
                                try {
                                    try {
                                        // Default first argument, used for status 0.
                                        arguments[0] = decodeString(-1450158480 - 5380, -1450158480 - 206, (int) key);
                                        if (contexts == null) {
                                            break secondParameter;
                                        }
                                        break firstArgumentSet;
                                    } catch (IllegalArgumentException caught) {
                                        defaultError = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    parameterError = caught;
                                    break parameterFailed;
                                }
                            }
                            try {
                                throw unwrap(defaultError);
                            } catch (IllegalArgumentException caught) {
                                parameterError = caught;
                                break parameterFailed;
                            }
                        }
                        try {
                            try {
                                // First argument for status 1.
                                arguments[0] = decodeString(-1450158480 - 5389, -1450158480 - -5878, (int) key);
                                if (contexts == null) {
                                    break returnValueName;
                                }
                                break firstArgumentSet;
                            } catch (IllegalArgumentException caught) {
                                parameterError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            firstError = caught;
                            throw unwrap(firstError);
                        }
                    }
                    try {
                        throw unwrap(parameterError);
                    } catch (IllegalArgumentException caught) {
                        firstError = caught;
                        throw unwrap(firstError);
                    }
                }
                try {
                    // First argument shared by statuses 2 and 3.
                    arguments[0] = decodeString(-1450158480 - 5390, -1450158480 - 3026, (int) key);
                    break firstArgumentSet;
                } catch (IllegalArgumentException caught) {
                    firstError = caught;
                }
                throw unwrap(firstError);
            }
            secondArgumentSet: {
                IllegalArgumentException secondError;
                getterName: {
                    IllegalArgumentException methodError;
                    methodFailed: {
                        try {
                            // Status 2 and status 3 each take their own second argument; the
                            // others share the default one.
                            switch (status) {
                                case 2:
                                    break;
                                case 3:
                                    break getterName;
                                default:
                                    arguments[1] = decodeString(-1450158480 - 5391, -1450158480 - 2756, (int) key);
                                    if (contexts == null) {
                                        break;
                                    }
                                    break secondArgumentSet;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (IllegalArgumentException unwrapped) {
                                methodError = unwrapped;
                                break methodFailed;
                            }
                        }
                        try {
                            try {
                                // Second argument for status 2.
                                arguments[1] = decodeString(-1450158480 - 5392, 1450158480 + 20678, (int) key);
                                if (contexts == null) {
                                    break getterName;
                                }
                                break secondArgumentSet;
                            } catch (IllegalArgumentException caught) {
                                methodError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            secondError = caught;
                            throw unwrap(secondError);
                        }
                    }
                    try {
                        throw unwrap(methodError);
                    } catch (IllegalArgumentException caught) {
                        secondError = caught;
                        throw unwrap(secondError);
                    }
                }
                try {
                    // Second argument for status 3.
                    arguments[1] = decodeString(-1450158480 - 5385, 1450158480 + 8842, (int) key);
                    break secondArgumentSet;
                } catch (IllegalArgumentException caught) {
                    secondError = caught;
                }
                throw unwrap(secondError);
            }
            try {
                // Only statuses other than 2 and 3 have a third slot, since their array length is
                // three.
                switch (status) {
                    case 2:
                    case 3:
                        break;
                    default:
                        arguments[2] = decodeString(-1450158480 - 5386, -1450158480 - 18114, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw unwrap(caught);
                } catch (IllegalArgumentException unwrapped) {
                    throw unwrap(unwrapped);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String message;
                try {
                    // String.format fills the chosen pattern with the decoded arguments; a pattern
                    // asking for more arguments than given throws MissingFormatArgumentException.
                    message = String.format(format, arguments);
                    switch (status) {
                        case 2:
                        case 3:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw unwrap(caught);
                }
                // Statuses 2 and 3 raise IllegalStateException; the others raise
                // IllegalArgumentException with the same kind of message.
                exception = new IllegalStateException(message);
            }
            // This method never returns normally: the built exception or any failure along the way
            // is thrown.
            throw exception;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns its argument unchanged; each throw unwrap(x) rethrows the same object.
     */
    private static Throwable unwrap(Throwable e) {
        return e;
    }

    // Decrypts and caches an entry of the string table
    private static String decodeString(int id, int seed, int key) {
        // The table index comes from id, key and a constant; the low 16 bits allow up to 65535,
        // but mappedStrings has 14 entries, so any result of 14 or more throws
        // ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x528) & 0xffff;
        // Each index is decoded at most once per cache fill; concurrent first calls may both
        // decode and store the same interned string.
        if (decodingCache[index] == null) {
            char[] chars = mappedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's first character picks the shift from a fixed 256-entry
            // table, so an empty entry would throw here.
            switch (chars[0] & 0xff) {
                case 0: shift = 191; break;
                case 1: shift = 8; break;
                case 2: shift = 171; break;
                case 3: shift = 131; break;
                case 4: shift = 17; break;
                case 5: shift = 162; break;
                case 6: shift = 75; break;
                case 7: shift = 48; break;
                case 8: shift = 204; break;
                case 9: shift = 248; break;
                case 10: shift = 252; break;
                case 11: shift = 114; break;
                case 12: shift = 31; break;
                case 13: shift = 100; break;
                case 14: shift = 0; break;
                case 15: shift = 59; break;
                case 16: shift = 115; break;
                case 17: shift = 147; break;
                case 18: shift = 160; break;
                case 19: shift = 150; break;
                case 20: shift = 165; break;
                case 21: shift = 132; break;
                case 22: shift = 167; break;
                case 23: shift = 195; break;
                case 24: shift = 218; break;
                case 25: shift = 2; break;
                case 26: shift = 26; break;
                case 27: shift = 85; break;
                case 28: shift = 255; break;
                case 29: shift = 202; break;
                case 30: shift = 54; break;
                case 31: shift = 110; break;
                case 32: shift = 173; break;
                case 33: shift = 228; break;
                case 34: shift = 99; break;
                case 35: shift = 151; break;
                case 36: shift = 14; break;
                case 37: shift = 210; break;
                case 38: shift = 235; break;
                case 39: shift = 188; break;
                case 40: shift = 223; break;
                case 41: shift = 70; break;
                case 42: shift = 127; break;
                case 43: shift = 116; break;
                case 44: shift = 73; break;
                case 45: shift = 97; break;
                case 46: shift = 87; break;
                case 47: shift = 144; break;
                case 48: shift = 53; break;
                case 49: shift = 254; break;
                case 50: shift = 107; break;
                case 51: shift = 239; break;
                case 52: shift = 69; break;
                case 53: shift = 113; break;
                case 54: shift = 168; break;
                case 55: shift = 63; break;
                case 56: shift = 109; break;
                case 57: shift = 91; break;
                case 58: shift = 249; break;
                case 59: shift = 139; break;
                case 60: shift = 244; break;
                case 61: shift = 19; break;
                case 62: shift = 71; break;
                case 63: shift = 39; break;
                case 64: shift = 233; break;
                case 65: shift = 182; break;
                case 66: shift = 120; break;
                case 67: shift = 136; break;
                case 68: shift = 155; break;
                case 69: shift = 220; break;
                case 70: shift = 226; break;
                case 71: shift = 74; break;
                case 72: shift = 111; break;
                case 73: shift = 193; break;
                case 74: shift = 180; break;
                case 75: shift = 148; break;
                case 76: shift = 128; break;
                case 77: shift = 65; break;
                case 78: shift = 178; break;
                case 79: shift = 206; break;
                case 80: shift = 61; break;
                case 81: shift = 198; break;
                case 82: shift = 232; break;
                case 83: shift = 237; break;
                case 84: shift = 229; break;
                case 85: shift = 142; break;
                case 86: shift = 230; break;
                case 87: shift = 76; break;
                case 88: shift = 194; break;
                case 89: shift = 4; break;
                case 90: shift = 98; break;
                case 91: shift = 222; break;
                case 92: shift = 83; break;
                case 93: shift = 35; break;
                case 94: shift = 112; break;
                case 95: shift = 92; break;
                case 96: shift = 243; break;
                case 97: shift = 57; break;
                case 98: shift = 1; break;
                case 99: shift = 22; break;
                case 100: shift = 27; break;
                case 101: shift = 125; break;
                case 102: shift = 156; break;
                case 103: shift = 166; break;
                case 104: shift = 106; break;
                case 105: shift = 164; break;
                case 106: shift = 137; break;
                case 107: shift = 95; break;
                case 108: shift = 121; break;
                case 109: shift = 241; break;
                case 110: shift = 141; break;
                case 111: shift = 12; break;
                case 112: shift = 13; break;
                case 113: shift = 135; break;
                case 114: shift = 234; break;
                case 115: shift = 224; break;
                case 116: shift = 196; break;
                case 117: shift = 207; break;
                case 118: shift = 103; break;
                case 119: shift = 102; break;
                case 120: shift = 79; break;
                case 121: shift = 247; break;
                case 122: shift = 80; break;
                case 123: shift = 215; break;
                case 124: shift = 211; break;
                case 125: shift = 213; break;
                case 126: shift = 231; break;
                case 127: shift = 15; break;
                case 128: shift = 104; break;
                case 129: shift = 183; break;
                case 130: shift = 186; break;
                case 131: shift = 123; break;
                case 132: shift = 190; break;
                case 133: shift = 117; break;
                case 134: shift = 146; break;
                case 135: shift = 163; break;
                case 136: shift = 3; break;
                case 137: shift = 124; break;
                case 138: shift = 250; break;
                case 139: shift = 105; break;
                case 140: shift = 130; break;
                case 141: shift = 40; break;
                case 142: shift = 143; break;
                case 143: shift = 175; break;
                case 144: shift = 23; break;
                case 145: shift = 197; break;
                case 146: shift = 51; break;
                case 147: shift = 33; break;
                case 148: shift = 101; break;
                case 149: shift = 20; break;
                case 150: shift = 29; break;
                case 151: shift = 41; break;
                case 152: shift = 44; break;
                case 153: shift = 253; break;
                case 154: shift = 64; break;
                case 155: shift = 221; break;
                case 156: shift = 77; break;
                case 157: shift = 36; break;
                case 158: shift = 108; break;
                case 159: shift = 240; break;
                case 160: shift = 145; break;
                case 161: shift = 172; break;
                case 162: shift = 201; break;
                case 163: shift = 217; break;
                case 164: shift = 236; break;
                case 165: shift = 93; break;
                case 166: shift = 209; break;
                case 167: shift = 82; break;
                case 168: shift = 28; break;
                case 169: shift = 25; break;
                case 170: shift = 86; break;
                case 171: shift = 68; break;
                case 172: shift = 152; break;
                case 173: shift = 62; break;
                case 174: shift = 199; break;
                case 175: shift = 90; break;
                case 176: shift = 32; break;
                case 177: shift = 174; break;
                case 178: shift = 42; break;
                case 179: shift = 192; break;
                case 180: shift = 46; break;
                case 181: shift = 52; break;
                case 182: shift = 10; break;
                case 183: shift = 138; break;
                case 184: shift = 38; break;
                case 185: shift = 43; break;
                case 186: shift = 45; break;
                case 187: shift = 84; break;
                case 188: shift = 246; break;
                case 189: shift = 126; break;
                case 190: shift = 134; break;
                case 191: shift = 177; break;
                case 192: shift = 133; break;
                case 193: shift = 7; break;
                case 194: shift = 245; break;
                case 195: shift = 55; break;
                case 196: shift = 72; break;
                case 197: shift = 200; break;
                case 198: shift = 214; break;
                case 199: shift = 216; break;
                case 200: shift = 212; break;
                case 201: shift = 219; break;
                case 202: shift = 5; break;
                case 203: shift = 24; break;
                case 204: shift = 185; break;
                case 205: shift = 203; break;
                case 206: shift = 157; break;
                case 207: shift = 56; break;
                case 208: shift = 11; break;
                case 209: shift = 122; break;
                case 210: shift = 238; break;
                case 211: shift = 81; break;
                case 212: shift = 78; break;
                case 213: shift = 9; break;
                case 214: shift = 205; break;
                case 215: shift = 67; break;
                case 216: shift = 34; break;
                case 217: shift = 189; break;
                case 218: shift = 149; break;
                case 219: shift = 227; break;
                case 220: shift = 88; break;
                case 221: shift = 50; break;
                case 222: shift = 30; break;
                case 223: shift = 58; break;
                case 224: shift = 60; break;
                case 225: shift = 129; break;
                case 226: shift = 153; break;
                case 227: shift = 169; break;
                case 228: shift = 170; break;
                case 229: shift = 158; break;
                case 230: shift = 161; break;
                case 231: shift = 16; break;
                case 232: shift = 89; break;
                case 233: shift = 6; break;
                case 234: shift = 140; break;
                case 235: shift = 176; break;
                case 236: shift = 179; break;
                case 237: shift = 154; break;
                case 238: shift = 159; break;
                case 239: shift = 225; break;
                case 240: shift = 208; break;
                case 241: shift = 96; break;
                case 242: shift = 49; break;
                case 243: shift = 251; break;
                case 244: shift = 242; break;
                case 245: shift = 47; break;
                case 246: shift = 118; break;
                case 247: shift = 18; break;
                case 248: shift = 181; break;
                case 249: shift = 187; break;
                case 250: shift = 119; break;
                case 251: shift = 184; break;
                case 252: shift = 94; break;
                case 253: shift = 21; break;
                case 254: shift = 66; break;
                default: shift = 37; break;
            }
            int mixed;
            // The low byte of seed XOR key minus the shift, taken modulo 256; for example a low
            // byte of 0x34 with shift 8 gives 44, and 0x05 with shift 17 gives -12 + 256 = 244.
            int lowKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            // The same for bits 8 to 15 of seed XOR key; for 0x1234 and shift 8 this is 0x12 - 8 =
            // 10.
            int highKey = ((mixed & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            // Even positions use the low key and odd positions the high key, so the two streams
            // advance independently.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ lowKey);
                    // The key rotates right by three bits within a byte and is XORed with the
                    // just-decoded character; for example 0x01 becomes 0x20 before that XOR, so
                    // each output depends on the characters before it.
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stores the interned result, so later calls with the same index return the same
            // String instance without decoding.
            decodingCache[index] = new String(chars).intern();
        }
        return decodingCache[index];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic throw: at call sites T is inferred as RuntimeException, so checked exceptions
        // pass through undeclared; the RuntimeException return type lets callers write throw
        // rethrow(t) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
